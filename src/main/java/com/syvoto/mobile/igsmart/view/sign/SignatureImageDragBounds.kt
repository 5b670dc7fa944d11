/*
 * Handles each drag move of a signature image. It shifts the shared X and Y offsets by the drag
 * amount, clamps them so the view stays inside pageRect, and then copies the results into posX and
 * posY of the current model. The offset and size MutableStates are shared with the composable and
 * the other gesture classes, so writing them here moves the view on the next recomposition.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.graphics.RectF
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import kotlin.math.max

class SignatureImageDragBounds(
    private val pageRect: RectF,
    private val signableImgModelLive: MutableState<SignableImageObjectBaseModel>,
    private val viewOffsetX: MutableState<Float>,
    private val viewWidth: MutableState<Int>,
    private val viewOffsetY: MutableState<Float>,
    private val viewHeight: MutableState<Int>
) : Function2<PointerInputChange, Offset, Unit> {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // The event is consumed even when the image is locked or not being edited, so no other
        // handler receives the drag.
        change.consume()
        if (signableImgModelLive.value.canBeMoved && signableImgModelLive.value.isEditing) {
            val targetOffsetX = viewOffsetX.value + dragAmount.x
            viewOffsetX.value =
                if (targetOffsetX <= pageRect.left) {
                    pageRect.left
                } else if (targetOffsetX + viewWidth.value < pageRect.right) {
                    targetOffsetX
                } else {
                    // Example: with left 0, right 1000, width 300, offset 650 and a drag of +100,
                    // the target is 750 and its right edge is 1050, so the offset becomes 700. The
                    // max keeps a view wider than the page at the left edge.
                    max(pageRect.right - viewWidth.value, pageRect.left)
                }

            val targetOffsetY = viewOffsetY.value + dragAmount.y
            viewOffsetY.value =
                if (targetOffsetY <= pageRect.top) {
                    pageRect.top
                } else if (targetOffsetY + viewHeight.value < pageRect.bottom) {
                    targetOffsetY
                } else {
                    max(pageRect.bottom - viewHeight.value, pageRect.top)
                }

            signableImgModelLive.value.posX = viewOffsetX.value
            signableImgModelLive.value.posY = viewOffsetY.value
        }
    }

}
