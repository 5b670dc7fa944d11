/*
 * Turns two float offset states into a whole-pixel IntOffset on each call, so the state values are
 * read at call time rather than at construction.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * Provides the current page offset, rounded to whole pixels.
 */
internal class PdfOffsetProvider(
    val offsetX: MutableState<Float>,
    val offsetY: MutableState<Float>
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        return offsetFor(density)
    }

    private fun offsetFor(density: Density): IntOffset {
        // roundToInt rounds each axis on its own, with halves going upward: 12.5 becomes 13 and
        // -12.5 becomes -12.
        return IntOffset(x = offsetX.value.roundToInt(), y = offsetY.value.roundToInt())
    }
}
