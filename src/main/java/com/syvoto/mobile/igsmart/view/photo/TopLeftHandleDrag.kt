/*
 * Resizes the crop box from its top-left corner. The left and top edges follow the drag while the
 * right and bottom edges stay fixed. If any check fails, the whole step is dropped, including the
 * axis that would have passed.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.roundToInt

class TopLeftHandleDrag(
    private val pictureRect: RectF,
    private val viewMinSizePx: Int,
    private val viewWidth: MutableState<Float>,
    private val viewHeight: MutableState<Float>,
    private val viewOffsetX: MutableState<Float>,
    private val viewOffsetY: MutableState<Float>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        // Rounding makes the states change by whole-pixel amounts.
        val sx = dragAmount.x.roundToInt()
        val sy = dragAmount.y.roundToInt()

        val newViewWidth = viewWidth.value - sx
        val newViewHeight = viewHeight.value - sy
        // Example: width 300, offsetX 50 and sx -20 give width 320 and offsetX 30, so the right
        // edge stays at 350.
        val newOffsetX = viewOffsetX.value + sx
        val newOffsetY = viewOffsetY.value + sy

        // The comparisons are strict, so an edge that lands exactly on the picture's left or top
        // is rejected.
        val newViewX = newOffsetX > pictureRect.left
        val newViewY = newOffsetY > pictureRect.top

        val enoughWidth = newViewWidth >= viewMinSizePx
        val enoughHeight = newViewHeight >= viewMinSizePx

        // Resize only while the box stays inside the picture and keeps its minimum size
        if (enoughWidth && newViewX && newViewY && enoughHeight) {
            viewWidth.value -= sx
            viewHeight.value -= sy
            viewOffsetX.value += sx
            viewOffsetY.value += sy
        }
    }
}
