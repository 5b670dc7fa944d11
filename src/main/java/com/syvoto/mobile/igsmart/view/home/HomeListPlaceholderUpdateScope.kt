/*
 * Shows the empty state of the home list: an icon above a message, stacked and centered in the
 * full available area.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

/**
 * Composable for home when there is no document to display.
 */
@Suppress("FunctionName")
@Composable
fun HomeListPlaceholder() {
    // fillMaxSize with centered arrangement and alignment keeps the pair in the middle both ways,
    // whatever space the parent gives.
    Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
    )
    {
        // Arguments are positional: painter, a null content description, the size modifier and the
        // tint.
        Icon(
                painter = painterResource(R.drawable.ic_image_no_signed_doc),
                null,
                Modifier.size(ResourceUtils.dimensResource(Dimens.contactMeImageHeight)),
                // decorative
                ThemeColors.iconPlaceholder(),
        )
        // widthIn comes before padding, so the maximum covers the padding too and the text gets
        // what is left inside it; long messages wrap into centered lines instead of spanning the
        // screen.
        Text(
                texts.HomeNoDocumentsMsg.text(),
                modifier = Modifier
                        .widthIn(max = ResourceUtils.dimensResource(Dimens.textLimitSize))
                        .padding(
                                vertical = ResourceUtils.dimensResource(Dimens.placeholderTextVerticalPadding),
                                horizontal = ResourceUtils.dimensResource(Dimens.placeholderTextHorizontalPadding),
                        ),
                style = ThemeColors.textPlaceholderStyle(),
                textAlign = TextAlign.Center,
        )
    }
}
