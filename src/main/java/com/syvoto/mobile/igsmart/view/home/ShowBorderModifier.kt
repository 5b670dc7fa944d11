/*
 * Builds a conditional modifier that draws a 1.5 dp border in the card border color, shaped by
 * cardShape for the item's position.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syvoto.mobile.igsmart.view.theme.CardBorderColor

internal fun ShowBorderModifier(
    showBorder: Boolean,
    itemIndex: Int,
    itemsInSection: Int
): @Composable Modifier.() -> Modifier = {
    if (showBorder) {
        border(1.5.dp, CardBorderColor, cardShape(itemIndex, itemsInSection))
    } else {
        // Returns the receiver unchanged when showBorder is false.
        this
    }
}
