package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textTitle
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

// Content of the purchase card button
internal val ComposableSingletonsHomeActivityLambda1: @Composable RowScope.() -> Unit = {
  textTitle(
    text = stringResource(R.string.purchase_card_button_title),
    color = ThemeColors.color9,
    letterSpacing = 0.5.sp,
    allCaps = true
  )
}
