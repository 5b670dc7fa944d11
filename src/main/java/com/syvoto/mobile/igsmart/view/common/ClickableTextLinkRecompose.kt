/*
 * Holds every argument of one CommonComponents.ClickableText call, so invoking it with a composer
 * makes that same call again. The changed value it receives is ignored.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.runtime.j_2
import androidx.compose.ui.o_2

internal class ClickableTextLinkRecompose(
    private val modifier: o_2,
    private val completeStr: String,
    private val clickableStr: String,
    private val fontSize: Long,
    private val color: Long,
    private val isBold: Boolean,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (j_2, Int) -> Unit {
    override fun invoke(
        composer: j_2,
        changed: Int
    ) {
        // Bit 0 of changedFlags is always set before d_2.a0, so 6 becomes 7.
        CommonComponents.ClickableText(
            modifier, completeStr, clickableStr, fontSize, color, isBold, onClick, composer,
            androidx.compose.runtime.d_2.a0(changedFlags or 0b1), defaultFlags
        )
    }
}
