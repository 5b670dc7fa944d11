/*
 * Keeps every argument of one CommonComponents.TextTitle call, including overflow and allCaps, and
 * repeats the call each time it is invoked with a composer. Its own changed argument is not used.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.runtime.j_2
import androidx.compose.ui.o_2
import androidx.compose.ui.text.font.l_2

internal class TextTitleRecompose(
    private val text: String,
    private val modifier: o_2,
    private val color: Long,
    private val fontSize: Long,
    private val fontWeight: l_2,
    private val textAlign: Int,
    private val maxLines: Int,
    private val letterSpacing: Long,
    private val overflow: Int,
    private val allCaps: Boolean,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (j_2, Int) -> Unit {
    override fun invoke(
        composer: j_2,
        changed: Int
    ) {
        // changedFlags reaches d_2.a0 with bit 0 set, so 2 becomes 3.
        CommonComponents.TextTitle(
            text, modifier, color, fontSize, fontWeight, textAlign, maxLines, letterSpacing, overflow,
            allCaps, composer, androidx.compose.runtime.d_2.a0(changedFlags or 0b1), defaultFlags
        )
    }
}
