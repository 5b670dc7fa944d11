package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

// Stores the measured height only while it is still unset (0).
internal class SwipeableCardHeightListener(
    private val cardHeightPx: MutableState<Int>
) : Function1<IntSize, Unit> {
    override fun invoke(intSize: IntSize) {
        // Later size changes are ignored, so the card keeps its first measured height.
        if (cardHeightPx.value == 0) {
            cardHeightPx.value = intSize.height
        }
    }
}
