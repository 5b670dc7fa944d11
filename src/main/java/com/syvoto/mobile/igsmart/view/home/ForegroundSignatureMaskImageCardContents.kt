/*
 * Lays out one signature card's contents from the given model and keeps no state of its own. The
 * checked look is read from content.isSelected on each composition, so the radio icon changes only
 * when the caller passes a model whose flag has changed. A tap on the toggle hands the card's
 * model to cardOnClick through SignatureSelectionClickHandler. index and listSize are used only to
 * draw the divider under the card.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

/**
 * The visible face of a signature card: the mask's image, the radio toggle that selects it, then the
 * divider below the card.
 */
@Composable
fun ForegroundSignatureMaskImageCardContents(
    index: Int, listSize: Int,
    content: SignatureMaskModel,
    cardOnClick: (SignatureMaskModel) -> Unit
) {
    // The outer column stacks the padded card body above the divider, so the divider sits outside
    // the card's padding.
    Column {
        // The two positional values are the horizontal padding, then the vertical padding.
        Column(
            modifier = Modifier.padding(
                dimensionResource(id = R.dimen.padding_mid),
                dimensionResource(id = R.dimen.padding_big_mid)
            )
        ) {
            // The image column and the toggle are pushed to opposite ends and centered vertically.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the image column all the width the toggle leaves, and the image
                // is centered in it.
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    // A mask without a bitmap leaves the image column empty.
                    content.generatedBitmap?.let {
                        // ContentScale.Fit scales the bitmap to fit while keeping its aspect
                        // ratio.
                        Image(bitmap = it.asImageBitmap(), contentDescription = "", contentScale = ContentScale.Fit)
                    }
                }
                // The toggle reports this card's mask whatever checked value it is handed.
                IconToggleButton(
                    checked = content.isSelected,
                    onCheckedChange = SignatureSelectionClickHandler(cardOnClick, content)
                ) {
                    // The drawable is picked from isSelected, and the color1 tint recolors both
                    // the checked and unchecked icons.
                    Icon(
                        painter = painterResource(
                            if (content.isSelected) R.drawable.ic_radio_button_checked
                            else R.drawable.ic_radio_button_unchecked
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(id = R.dimen.card_favorite_icon_dimen)),
                        tint = Color(ThemeColors.color1.toULong())
                    )
                }
            }
        }
        // ItemDivider receives the card's position and the list size.
        ItemDivider(index, listSize)
    }
}
