/*
 * Turns the current horizontal offset of the swipe state into an IntOffset, rounded to the nearest
 * whole number, so 12.6 becomes 13. The y value is always 0, and the density argument is not used.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
internal class SwipeableCardOffset(
    private val swipeableState: SwipeableState<Int>
) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(x = swipeableState.offset.value.roundToInt(), y = 0)
    }
}
