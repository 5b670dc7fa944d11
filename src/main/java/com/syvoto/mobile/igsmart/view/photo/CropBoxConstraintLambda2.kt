/*
 * Emits four corner handles inside a constraint layout scope. Each handle is a modifier chain that
 * sizes it from the crop_corner_dimen resource, ties it to one reference from the scope through
 * its own CropBoxCornerLambda, and attaches the matching CropBoxCornerDrag. All four drag blocks
 * receive the same pictureRect, viewMinSizePx and the same four Y_2 holders, so dragging any
 * handle writes to shared crop box state. The scope.b value is captured before the handles are
 * emitted and compared afterwards, and onHelpersChanged runs only when it differs.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.foundation.layout.E_2
import androidx.compose.foundation.layout.h_2
import androidx.compose.runtime.Y_2
import androidx.compose.runtime.j_2
import androidx.compose.ui.input.pointer.v_2
import androidx.compose.ui.l_2
import androidx.constraintlayout.compose.n_2
import com.syvoto.mobile.igsmart.R

// Content of the crop box constraint layout: one draggable handle per corner
class
CropBoxConstraintLambda2(
    private val scope: n_2,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val pictureRect: RectF,
    private val viewMinSizePx: Int,
    private val viewWidth: Y_2,
    private val viewHeight: Y_2,
    private val viewOffsetX: Y_2,
    private val viewOffsetY: Y_2,
) : (j_2, Int) -> Unit {

    override fun invoke(composer: j_2, flags: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((flags and 0xb) xor 2 == 0) {
            val composerImpl = composer as androidx.compose.runtime.n_2
            if (composerImpl.A()) {
                composerImpl.O()
                return
            }
        }
        // The value is read before e() and before the handles are emitted, so the comparison at
        // the end can tell whether they changed it.
        val componentId = scope.b
        scope.e()
        // The four c() calls on this reference supply the references for the four handles, taken
        // in the order top, left, right, bottom.
        val helperReference = scope.d().b_2 as n_2
        val top = helperReference.c()
        val left = helperReference.c()
        val right = helperReference.c()
        val bottom = helperReference.c()
        // Only the first handle keeps the resolved dimension in edgeDimen; the other three resolve
        // the same resource id again inline.
        val edgeDimen = O5.a_2.A(
            composer,
            R.dimen.crop_corner_dimen
        )
        val modifier = v_2.a(
            n_2.a(
                E_2.f(l_2.c, edgeDimen),
                top,
                CropBoxCornerLambda1
            ),
            CropBoxCornerDrag2(
                pictureRect = pictureRect,
                viewMinSizePx = viewMinSizePx,
                viewWidth = viewWidth,
                viewHeight = viewHeight,
                viewOffsetX = viewOffsetX,
                viewOffsetY = viewOffsetY
            )
        )
        // Each h_2.a call receives its handle's modifier and 0, and the calls run in the same
        // order as the references were taken.
        h_2.a(
            modifier,
            composer,
            0
        )

        val corner2Modifier = v_2.a(
            n_2.a(
                E_2
                    .f(l_2.c, O5.a_2.A(composer, R.dimen.crop_corner_dimen)),
                left,
                CropBoxCornerLambda3
            ),
            CropBoxCornerDrag4(
                pictureRect = pictureRect,
                viewMinSizePx = viewMinSizePx,
                viewWidth = viewWidth,
                viewHeight = viewHeight,
                viewOffsetX = viewOffsetX,
                viewOffsetY = viewOffsetY
            )
        )
        h_2.a(
            corner2Modifier,
            composer,
            0
        )

        val corner3Modifier = v_2.a(
            n_2.a(
                E_2
                    .f(l_2.c, O5.a_2.A(composer, R.dimen.crop_corner_dimen)),
                right,
                CropBoxCornerLambda5
            ),
            CropBoxCornerDrag6(
                pictureRect = pictureRect,
                viewMinSizePx = viewMinSizePx,
                viewWidth = viewWidth,
                viewHeight = viewHeight,
                viewOffsetX = viewOffsetX,
                viewOffsetY = viewOffsetY
            )
        )
        h_2.a(
            corner3Modifier,
            composer,
            0
        )

        val corner4Modifier = v_2.a(
            n_2.a(
                E_2
                    .f(l_2.c, O5.a_2.A(composer, R.dimen.crop_corner_dimen)),
                bottom,
                CropBoxCornerLambda7
            ),
            CropBoxCornerDrag8(
                pictureRect = pictureRect,
                viewMinSizePx = viewMinSizePx,
                viewWidth = viewWidth,
                viewHeight = viewHeight,
                viewOffsetX = viewOffsetX,
                viewOffsetY = viewOffsetY
            )
        )
        h_2.a(
            corner4Modifier,
            composer,
            0
        )

        // When the value read before emission is unchanged, the callback is skipped.
        if (scope.b != componentId) {
            onHelpersChanged()
        }
    }
}
