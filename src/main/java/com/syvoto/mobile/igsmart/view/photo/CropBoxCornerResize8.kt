/*
 * Applies one drag step of the fourth corner by changing only viewWidth and viewHeight; both
 * offsets are read but never written, so the top-left of the box stays where it is.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.runtime.Y_2
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.m_2
import kotlin.math.roundToInt

// Resizes the crop box while the fourth corner is dragged, within the picture and above the minimum size
internal class
CropBoxCornerResize8(
    private val pictureRect: RectF,
    private val viewMinSizePx: Int,
    private val viewWidth: Y_2,
    private val viewHeight: Y_2,
    private val viewOffsetX: Y_2,
    private val viewOffsetY: Y_2,
) :
 (m_2, Offset) -> Unit {
    override fun invoke(change: m_2, dragAmount: Offset) {
        change.a()

        val dx = dragAmount.x.roundToInt()
        val dy = dragAmount.y.roundToInt()

        // r and bot are the candidate width and height; for example, width 300 with a drag x of
        // 12.6, which rounds to 13, gives 313.
        val r = SelectPictureActivity.widthOf(viewWidth) + dx
        val bot = SelectPictureActivity.heightOf(viewHeight) + dy

        // The range checks are strict: with offsetX 50 and pictureRect.right 363, a width of 313
        // is rejected because 363 < 363 is false.
        val xInRange = SelectPictureActivity.offsetXOf(viewOffsetX) + r < pictureRect.right
        val yInRange = SelectPictureActivity.offsetYOf(viewOffsetY) + bot < pictureRect.bottom

        val sufficientWidth = r >= viewMinSizePx
        val sufficientHeight = bot >= viewMinSizePx

        // All four tests must pass or the whole step is dropped, so a drag that overshoots on one
        // axis does not move the other axis either.
        if (xInRange and yInRange and sufficientWidth and sufficientHeight) {
            viewWidth.value = SelectPictureActivity.widthOf(viewWidth) + dx
            viewHeight.value = SelectPictureActivity.heightOf(viewHeight) + dy
        }
    }
}
