/*
 * Layout callback that, once the page rectangle has a size, pulls a signature image back inside
 * the page if it sticks out past the right or bottom edge. It writes the corrected values to the
 * shared offset states and to posX and posY of the model. The left and top edges are not checked.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.graphics.RectF
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel

class SignatureImageInitialPosition(
    private val pageRect: RectF,
    private val needToCheckInitialPosition: MutableState<Boolean>,
    private val viewWidth: MutableState<Int>,
    private val viewOffsetX: MutableState<Float>,
    private val signableImgModelLive: MutableState<SignableImageObjectBaseModel>,
    private val viewHeight: MutableState<Int>,
    private val viewOffsetY: MutableState<Float>
) : Function1<LayoutCoordinates, Unit> {

    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        var positionInParent = Offset.Zero
        // Check product to see if it goes outside of the page boundaries
        val parentLayoutCoordinates: LayoutCoordinates? = layoutCoordinates.parentLayoutCoordinates
        // Without a parent layout, the position stays at Offset.Zero.
        if (parentLayoutCoordinates != null) {
            positionInParent =
                parentLayoutCoordinates.localPositionOf(layoutCoordinates, Offset.Zero)
        }
        // A right and bottom above zero show that the page has been measured. The flag is cleared
        // before any correction, so later layout passes leave the position alone.
        if (needToCheckInitialPosition.value && pageRect.right > 0 && pageRect.bottom > 0) {
            //The product position should be correct only once
            needToCheckInitialPosition.value = false

            if (positionInParent.x + viewWidth.value > pageRect.right) {
                // Example: with page right 1000, x 850 and width 300, the right edge is 1150, so
                // the offset becomes 700.
                viewOffsetX.value = pageRect.right - viewWidth.value
                signableImgModelLive.value.posX = viewOffsetX.value
            }
            if (positionInParent.y + viewHeight.value > pageRect.bottom) {
                viewOffsetY.value = pageRect.bottom - viewHeight.value
                signableImgModelLive.value.posY = viewOffsetY.value
            }
        }
    }

}
