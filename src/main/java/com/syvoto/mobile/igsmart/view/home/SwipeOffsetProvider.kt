package com.syvoto.mobile.igsmart.view.home

import P.b
import P.g_2

import androidx.compose.material.h0_2

internal class SwipeOffsetProvider(private val swipeableState: h0_2) : (b) -> g_2 {
    override fun invoke(density: b): g_2 = computeOffset(density)

    // Horizontal offset taken from the swipe position, rounded to whole pixels.
    private fun computeOffset(density: b): g_2 {
        // The cast below throws ClassCastException unless e.value holds a Number.
        val offsetValue = swipeableState.e.value
        return g_2(Z1.f.a(O5.a_2.O((offsetValue as Number).toFloat()), 0))
    }
}
