/*
 * Resizes the crop box from its bottom-left corner. Each drag step moves the left edge by the
 * horizontal delta and the bottom edge by the vertical delta. The shared states change only when
 * the new box fits.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.roundToInt

class BottomHandleDrag(
    private val pictureRect: RectF,
    private val viewMinSizePx: Int,
    private val viewWidth: MutableState<Float>,
    private val viewHeight: MutableState<Float>,
    private val viewOffsetX: MutableState<Float>,
    private val viewOffsetY: MutableState<Float>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // The change is consumed even when the resize is then rejected.
        change.consume()
        // Deltas are rounded to whole pixels, so a step under half a pixel becomes 0 and is lost.
        val sx = dragAmount.x.roundToInt()
        val sy = dragAmount.y.roundToInt()

        // Example: width 300, offsetX 50 and sx 10 give width 290 and offsetX 60, so the right
        // edge stays at 350.
        val newViewWidth = viewWidth.value - sx
        val newViewHeight = sy + viewHeight.value
        var newOffsetX = viewOffsetX.value

        newOffsetX += sx
        val newViewX = newOffsetX > pictureRect.left
        val newViewY = viewOffsetY.value + newViewHeight < pictureRect.bottom

        val enoughWidth = newViewWidth >= viewMinSizePx
        val enoughHeight = newViewHeight >= viewMinSizePx

        // Resize only while the box stays inside the picture and keeps its minimum size
        if (enoughWidth && newViewX && newViewY && enoughHeight) {
            viewWidth.value -= sx
            viewHeight.value += sy
            viewOffsetX.value = newOffsetX
        }
    }
}
