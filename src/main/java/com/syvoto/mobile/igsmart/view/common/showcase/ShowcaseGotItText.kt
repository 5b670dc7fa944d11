/*
 * Builds the label shown inside the showcase step's dismiss button: the got-it string in upper
 * case, in bold white at the small text size.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textTitle

/**
 * The RowScope receiver lets this lambda fill a Button's content slot directly, as ShowcaseView's
 * hint does with ShowcaseGotItText(this).
 */
internal val ShowcaseGotItText: @Composable RowScope.() -> Unit = {
    textTitle(
        text = stringResource(R.string.showcase_pdf_got_it).uppercase(),
        color = Color.White,
        fontSize = dimensionResource(R.dimen.text_small).value.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.2.sp,
    )
}
