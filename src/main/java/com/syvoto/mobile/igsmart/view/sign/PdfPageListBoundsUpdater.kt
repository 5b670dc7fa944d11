/*
 * Records where a scaled PDF page bitmap sits inside its parent layout, and is used as a
 * layout-coordinates callback. Each call writes the page's left, top, right and bottom edges into
 * shared mutable states and replaces the page rectangle, so readers of those states see values
 * from the latest layout pass.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

internal class PdfPageListBoundsUpdater(
    private val documentBitmap: Bitmap,
    private val viewOffsetInParentLeft: MutableState<Float>,
    private val pageScale: State<Float>,
    private val viewOffsetInParentRight: MutableState<Float>,
    private val viewOffsetInParentTop: MutableState<Float>,
    private val viewOffsetInParentBottom: MutableState<Float>,
    private val pageRect: MutableState<RectF>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Position of the page inside its parent, zero when there is no parent
        val position = coordinates.parentLayoutCoordinates?.localPositionOf(coordinates, Offset.Zero) ?: Offset.Zero
        viewOffsetInParentLeft.value = position.x
        // The right edge is the left edge plus the scaled bitmap width, e.g. left 20, width 1000
        // px and scale 2 give 2020; left must be written first because it is read back here.
        viewOffsetInParentRight.value =
            viewOffsetInParentLeft.value + (documentBitmap.width * pageScale.value)
        viewOffsetInParentTop.value = position.y
        viewOffsetInParentBottom.value =
            viewOffsetInParentTop.value + (documentBitmap.height * pageScale.value)

        // The overflow is the extra size the scale adds, and subtracting it again leaves the
        // rectangle at the unscaled bitmap size, e.g. width 1000 and scale 1.5 give 1500 − 500 =
        // 1000.
        val widthOverflow = documentBitmap.width.toFloat() * pageScale.value - documentBitmap.width.toFloat()
        val heightOverflow = documentBitmap.height.toFloat() * pageScale.value - documentBitmap.height.toFloat()
        pageRect.value = RectF(
            0f,
            0f,
            documentBitmap.width.toFloat() * pageScale.value - widthOverflow,
            documentBitmap.height.toFloat() * pageScale.value - heightOverflow
        )
    }
}
