/*
 * Keeps all arguments of one CommonComponents.TextLight call and calls TextLight again with them
 * when invoked with a composer. The changed parameter plays no part.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.runtime.j_2
import androidx.compose.ui.o_2

internal class TextLightRecompose(
    private val text: String,
    private val modifier: o_2,
    private val fontSize: Long,
    private val color: Long,
    private val textAlign: Int,
    private val maxLines: Int,
    private val letterSpacing: Long,
    private val fontStyle: Int,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (j_2, Int) -> Unit {
    override fun invoke(
        composer: j_2,
        changed: Int
    ) {
        // Bit 0 of changedFlags is set before d_2.a0: 4 becomes 5, while 5 stays 5.
        CommonComponents.TextLight(
            text, modifier, fontSize, color, textAlign, maxLines, letterSpacing, fontStyle, composer,
            androidx.compose.runtime.d_2.a0(changedFlags or 0b1), defaultFlags
        )
    }
}
