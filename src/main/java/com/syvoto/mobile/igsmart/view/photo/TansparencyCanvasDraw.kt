package com.syvoto.mobile.igsmart.view.photo

import android.content.Context
import android.graphics.RectF
import androidx.compose.ui.graphics.E_2
import androidx.compose.ui.graphics.u_2
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.theme.GridLineColor
import com.syvoto.mobile.igsmart.view.theme.PictureOverlayColor
import p1.c_2
import z.e_2
import z.f
import z.j_2

// Draws the overlay over the picture, the crop frame with its corners and the 3x3 grid
internal class TansparencyCanvasDraw(
    private val pictureRect: RectF,
    private val cropRect: RectF,
    private val context: Context,
) : (f) -> Unit {
    /**
     * The draw order matters. Each later shape is painted over the earlier ones.
     */
    override fun invoke(drawScope: f) {
        e_2.g(
            drawScope,
            PictureOverlayColor,
            c_2.b(
                pictureRect.left,
                pictureRect.top
            ),
            X2.b.a(
                pictureRect.width(),
                pictureRect.height()
            ),
            0.0f,
            0,
            120
        )
        // Crop area drawn with blend mode 7
        e_2.g(
            drawScope,
            u_2.c,
            c_2.b(
                cropRect.left,
                cropRect.top
            ),
            X2.b.a(
                cropRect.width(),
                cropRect.height()
            ),
            0.0f,
            7,
            56
        )
        // The path has five points, and the last equals the first, so the outline closes on all
        // four sides.
        e_2.e(
            drawScope,
            E_2.f().apply {
                c(
                    cropRect.left,
                    cropRect.top
                )
                b(
                    cropRect.right,
                    cropRect.top
                )
                b(
                    cropRect.right,
                    cropRect.bottom
                )
                b(
                    cropRect.left,
                    cropRect.bottom
                )
                b(
                    cropRect.left,
                    cropRect.top
                )
            },
            u_2.c,
            0.0f,
            j_2(
                drawScope.p(1.5f),
                0.0f,
                1,
                1,
                18
            ),
            52
        )
        // This is the same dimension used for the handle size, so each mark spans one handle. It
        // is read again on every draw.
        val cropCornerSizePx = context.resources.getDimensionPixelSize(R.dimen.crop_corner_dimen)
        // Each corner mark is an L of two arms, each cropCornerSizePx long. For left 100, top 50
        // and size 24, the path runs (100,74) → (100,50) → (124,50).
        e_2.e(
            drawScope,
            E_2.f().apply {
                // On a box narrower or shorter than twice the corner size, the marks of
                // neighbouring corners overlap.
                c(
                    cropRect.left,
                    cropRect.top + cropCornerSizePx
                )
                b(
                    cropRect.left,
                    cropRect.top
                )
                b(
                    cropRect.left + cropCornerSizePx,
                    cropRect.top
                )
            },
            u_2.c,
            0.0f,
            j_2(
                drawScope.p(3f),
                0.0f,
                1,
                1,
                18
            ),
            52
        )
        e_2.e(
            drawScope,
            E_2.f().apply {
                c(
                    cropRect.right - cropCornerSizePx,
                    cropRect.top
                )
                b(
                    cropRect.right,
                    cropRect.top
                )
                b(
                    cropRect.right,
                    cropRect.top + cropCornerSizePx
                )
            },
            u_2.c,
            0.0f,
            j_2(
                drawScope.p(3f),
                0.0f,
                1,
                1,
                18
            ),
            52
        )
        e_2.e(
            drawScope,
            E_2.f().apply {
                c(
                    cropRect.left + cropCornerSizePx,
                    cropRect.bottom
                )
                b(
                    cropRect.left,
                    cropRect.bottom
                )
                b(
                    cropRect.left,
                    cropRect.bottom - cropCornerSizePx
                )
            },
            u_2.c,
            0.0f,
            j_2(
                drawScope.p(3f),
                0.0f,
                1,
                1,
                18
            ),
            52
        )
        e_2.e(
            drawScope,
            E_2.f().apply {
                c(
                    cropRect.right,
                    cropRect.bottom - cropCornerSizePx
                )
                b(
                    cropRect.right,
                    cropRect.bottom
                )
                b(
                    cropRect.right - cropCornerSizePx,
                    cropRect.bottom
                )
            },
            u_2.c,
            0.0f,
            j_2(
                drawScope.p(3f),
                0.0f,
                1,
                1,
                18
            ),
            52
        )

        // The crop box is split into thirds. For left 0 and width 300, the step is 100 and the
        // vertical lines fall at x = 100 and 200.
        val modelStepX = cropRect.width() / 3
        val modelStepY = cropRect.height() / 3
        // Only offsets 1 and 2 are drawn, because offsets 0 and 3 coincide with the frame edges
        // drawn above.
        for (fractionOffset in 1..2) {
            // The vertical line is drawn at 0.8 alpha of GridLineColor.
            drawScope.N(
                u_2.b(
                    GridLineColor,
                    0.8f
                ),
                c_2.b(
                    cropRect.left + (modelStepX * fractionOffset),
                    cropRect.top
                ),
                c_2.b(
                    cropRect.left + (modelStepX * fractionOffset),
                    cropRect.bottom
                ),
                drawScope.p(1f),
                0,
                1.0f,
                null,
                3
            )
            // The horizontal line uses the same color, width and alpha as the vertical line above.
            drawScope.N(
                u_2.b(
                    GridLineColor,
                    0.8f
                ),
                c_2.b(
                    cropRect.left,
                    cropRect.top + (modelStepY * fractionOffset)
                ),
                c_2.b(
                    cropRect.right,
                    cropRect.top + (modelStepY * fractionOffset)
                ),
                drawScope.p(1f),
                0,
                1.0f,
                null,
                3
            )
        }
    }
}
