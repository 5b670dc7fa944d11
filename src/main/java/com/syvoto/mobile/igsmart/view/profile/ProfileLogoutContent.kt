/*
 * Defines the logout entry for the profile screen as a composable lambda with a ColumnScope
 * receiver: the logout icon is centred above a bold white title.
 */
package com.syvoto.mobile.igsmart.view.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textTitle

/**
 * Held as a value of composable-lambda type, so it can be passed wherever ColumnScope content is
 * expected.
 */
val ProfileLogoutContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Image(
            painterResource(R.drawable.ic_logout),
            contentDescription = null
        )
        textTitle(
            text = stringResource(R.string.logout_button_title),
            modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_small)),
            color = colorResource(id = R.color.white),
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp,
            softWrap = true
        )
    }
}
