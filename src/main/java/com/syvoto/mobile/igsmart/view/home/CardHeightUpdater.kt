package com.syvoto.mobile.igsmart.view.home

import P.i_2

import androidx.compose.runtime.Y_2

internal class CardHeightUpdater(private val cardHeightPx: Y_2<Int>) : (i_2) -> Unit {
    override fun invoke(size: i_2) = setCardHeight(size.a)

    // The low 32 bits of the packed size hold the height.
    private fun setCardHeight(packedSize: Long) {
        // For example, the packed value 0x00000190000000C8 yields 0xC8, which is 200, because the
        // high 32 bits are dropped.
        cardHeightPx.setValue((packedSize and 0xFFFFFFFFL).toInt())
    }
}
