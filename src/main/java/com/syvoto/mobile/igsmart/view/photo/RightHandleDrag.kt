/*
 * Resizes the crop box from its top-right corner. Horizontal drag moves the right edge and
 * vertical drag moves the top edge. The shared states change only if the new box fits.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.roundToInt

class RightHandleDrag(
    private val pictureRect: RectF,
    private val viewMinSizePx: Int,
    private val viewWidth: MutableState<Float>,
    private val viewHeight: MutableState<Float>,
    private val viewOffsetX: MutableState<Float>,
    private val viewOffsetY: MutableState<Float>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // The change is consumed before any check, even when the resize is rejected.
        change.consume()
        val sx = dragAmount.x.roundToInt()
        val sy = dragAmount.y.roundToInt()

        val newViewWidth = sx + viewWidth.value
        // Example: height 200, offsetY 40 and sy -5 give height 205 and offsetY 35, so the bottom
        // edge stays at 240.
        val newViewHeight = viewHeight.value - sy
        var newOffsetY = viewOffsetY.value

        // The right edge is offsetX plus the new width. The top edge is tested at its moved
        // position, offsetY plus sy.
        val newViewX = viewOffsetX.value + newViewWidth < pictureRect.right
        val newViewY = newOffsetY + sy > pictureRect.top

        val enoughWidth = newViewWidth >= viewMinSizePx
        val enoughHeight = newViewHeight >= viewMinSizePx

        // Resize only while the box stays inside the picture and keeps its minimum size
        if (enoughWidth && newViewX && newViewY && enoughHeight) {
            viewWidth.value += sx
            viewHeight.value -= sy
            newOffsetY += sy
            viewOffsetY.value = newOffsetY
        }
    }
}
