/*
 * Writes the root position of the laid-out node it receives into a shared offset state, which
 * PdfPageImageSizeBlock reads to place the showcase rectangle.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

/**
 * Records the position of the showcase target view.
 */
internal class ShowcaseTargetPositionBlock(
    val showcaseTargetViewPosInRootOffset: MutableState<Offset>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Overwritten on every call; while it stays Offset.Zero, the showcase step is not added.
        showcaseTargetViewPosInRootOffset.value = coordinates.positionInRoot()
    }
}
