/*
 * Paints the crop screen over a DrawScope in this sequence: a PictureOverlayColor fill over
 * pictureRect, a cut-out of cropRect, a thin outline, thicker L-shaped marks at the four corners,
 * and grid lines that split the box into thirds. Both rectangles are read on every call, so the
 * drawing follows whatever values they hold at draw time. The order matters: the cut-out must
 * follow the overlay, and every stroke comes after the cut-out so that the cut-out does not erase
 * it.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.content.Context
import android.graphics.RectF
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Color
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.theme.GridLineColor
import com.syvoto.mobile.igsmart.view.theme.PictureOverlayColor
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp

// Draws the overlay over the picture, the crop frame with its corners and the 3x3 grid
internal class TansparencyCanvasDraw(
    private val pictureRect: RectF,
    private val cropRect: RectF,
    private val context: Context,
) : (DrawScope) -> Unit {
    /**
     * drawRect takes a top-left Offset and a Size, hence width() and height() rather than right
     * and bottom. The SrcOut rect that follows keeps its source only where nothing lies below and
     * removes the destination it covers, which opens cropRect in the overlay.
     */
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawRect(
            PictureOverlayColor,
            Offset(
                pictureRect.left,
                pictureRect.top
            ),
            Size(
                pictureRect.width(),
                pictureRect.height()
            ),
        )
        // Crop area drawn with blend mode 7
        drawScope.drawRect(
            Color.White,
            Offset(
                cropRect.left,
                cropRect.top
            ),
            Size(
                cropRect.width(),
                cropRect.height()
            ),
            blendMode = BlendMode.SrcOut
        )
        // The outline is traced with four lineTo calls back to the starting corner rather than
        // close(); the round join and cap fill the meeting points.
        drawScope.drawPath(
            Path().apply {
                moveTo(
                    cropRect.left,
                    cropRect.top
                )
                lineTo(
                    cropRect.right,
                    cropRect.top
                )
                lineTo(
                    cropRect.right,
                    cropRect.bottom
                )
                lineTo(
                    cropRect.left,
                    cropRect.bottom
                )
                lineTo(
                    cropRect.left,
                    cropRect.top
                )
            },
            Color.White,
            style = Stroke(
                with(drawScope) { 1.5f.dp.toPx() },
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )
        // The mark arm length uses the same dimen as the handles, in whole pixels, while stroke
        // widths stay in dp. With a cropCornerSizePx of 24, the top-left mark runs (left, top+24)
        // to (left, top) to (left+24, top).
        val cropCornerSizePx = context.resources.getDimensionPixelSize(R.dimen.crop_corner_dimen)
        drawScope.drawPath(
            Path().apply {
                moveTo(
                    cropRect.left,
                    cropRect.top + cropCornerSizePx
                )
                lineTo(
                    cropRect.left,
                    cropRect.top
                )
                lineTo(
                    cropRect.left + cropCornerSizePx,
                    cropRect.top
                )
            },
            Color.White,
            style = Stroke(
                with(drawScope) { 3f.dp.toPx() },
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )
        // Each corner mark is an open three-point path whose middle point is the corner itself; if
        // the box is narrower than twice cropCornerSizePx, the arms of neighbouring marks overlap.
        drawScope.drawPath(
            Path().apply {
                moveTo(
                    cropRect.right - cropCornerSizePx,
                    cropRect.top
                )
                lineTo(
                    cropRect.right,
                    cropRect.top
                )
                lineTo(
                    cropRect.right,
                    cropRect.top + cropCornerSizePx
                )
            },
            Color.White,
            style = Stroke(
                with(drawScope) { 3f.dp.toPx() },
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )
        drawScope.drawPath(
            Path().apply {
                moveTo(
                    cropRect.left + cropCornerSizePx,
                    cropRect.bottom
                )
                lineTo(
                    cropRect.left,
                    cropRect.bottom
                )
                lineTo(
                    cropRect.left,
                    cropRect.bottom - cropCornerSizePx
                )
            },
            Color.White,
            style = Stroke(
                with(drawScope) { 3f.dp.toPx() },
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )
        drawScope.drawPath(
            Path().apply {
                moveTo(
                    cropRect.right,
                    cropRect.bottom - cropCornerSizePx
                )
                lineTo(
                    cropRect.right,
                    cropRect.bottom
                )
                lineTo(
                    cropRect.right - cropCornerSizePx,
                    cropRect.bottom
                )
            },
            Color.White,
            style = Stroke(
                with(drawScope) { 3f.dp.toPx() },
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )

        // Each step is a third of the crop size; for example, width 300 gives 100, with vertical
        // lines at left+100 and left+200. The loop runs only for 1 and 2, because the outline
        // already draws the outer edges.
        val modelStepX = cropRect.width() / 3
        val modelStepY = cropRect.height() / 3
        for (fractionOffset in 1..2) {
            // After the width come the cap, no path effect, alpha 1.0, no color filter and
            // SrcOver; the 0.8 alpha comes from copy on GridLineColor.
            drawScope.drawLine(
                GridLineColor.copy(
                    0.8f
                ),
                Offset(
                    cropRect.left + (modelStepX * fractionOffset),
                    cropRect.top
                ),
                Offset(
                    cropRect.left + (modelStepX * fractionOffset),
                    cropRect.bottom
                ),
                with(drawScope) { 1f.dp.toPx() },
                StrokeCap.Butt,
                null,
                1.0f,
                null,
                BlendMode.SrcOver
            )
            // Draws the horizontal line at the same fraction of the height, in the same iteration
            // as its vertical partner.
            drawScope.drawLine(
                GridLineColor.copy(
                    0.8f
                ),
                Offset(
                    cropRect.left,
                    cropRect.top + (modelStepY * fractionOffset)
                ),
                Offset(
                    cropRect.right,
                    cropRect.top + (modelStepY * fractionOffset)
                ),
                with(drawScope) { 1f.dp.toPx() },
                StrokeCap.Butt,
                null,
                1.0f,
                null,
                BlendMode.SrcOver
            )
        }
    }
}
