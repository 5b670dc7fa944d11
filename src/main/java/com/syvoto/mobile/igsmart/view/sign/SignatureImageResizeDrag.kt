/*
 * Handles each move of the resize handle by turning the horizontal drag amount into a new size for
 * the shared width and height states, then copying that size into the model. Custom-image masks
 * scale both sides by their current long-to-short ratio. Every other mask keeps the width four
 * times the height, has a minimum width of 200 and does not grow past the page's right or bottom
 * edge. Vertical drag is ignored.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.graphics.RectF
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class SignatureImageResizeDrag(
    private val pageRect: RectF,
    private val signableImgModelLive: MutableState<SignableImageObjectBaseModel>,
    private val viewWidth: MutableState<Int>,
    private val viewOffsetX: MutableState<Float>,
    private val viewOffsetY: MutableState<Float>,
    private val viewHeight: MutableState<Int>
) : Function2<PointerInputChange, Offset, Unit> {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()

        if (signableImgModelLive.value.canBeMoved && signableImgModelLive.value.isEditing) {
            val newWidth = viewWidth.value + dragAmount.x.roundToInt()
            // Text images keep a 4:1 width to height ratio
            val newHeight = ((viewWidth.value + dragAmount.x.roundToInt()) / 4f).roundToInt()

            if (signableImgModelLive.value.maskType == MaskType.CustomImage.CUSTOM_IMAGE) {
                // Long side divided by short side, so the ratio is at least 1; for example,
                // 300x600 gives 2.
                val aspectRatio =
                    max(viewWidth.value, viewHeight.value).toFloat() /
                            min(viewWidth.value, viewHeight.value).toFloat()
                // widthAfterDrag is the width a shrink would produce, and a negative drag is
                // applied only if it stays at least 200. For a landscape 800x400 image with a drag
                // of -10, it is (400-10)*2 = 780.
                val widthAfterDrag = if (viewWidth.value < viewHeight.value) newWidth
                else ((viewHeight.value + dragAmount.x.roundToInt()) * aspectRatio).roundToInt()
                //For custom images resize keeping the proportions
                if ((dragAmount.x.roundToInt() < 0 && widthAfterDrag >= 200)
                    || (dragAmount.x.roundToInt() > 0 && viewWidth.value + dragAmount.x.roundToInt() <= Int.MAX_VALUE)
                ) {

                    // The short side takes the drag and the long side is recomputed; for example,
                    // 300x600 with a drag of +10 becomes 310x620.
                    if (viewWidth.value < viewHeight.value) {
                        viewWidth.value += dragAmount.x.roundToInt()
                        viewHeight.value = (viewWidth.value * aspectRatio).roundToInt()
                    } else {
                        viewHeight.value += dragAmount.x.roundToInt()
                        viewWidth.value = (viewHeight.value * aspectRatio).roundToInt()
                    }
                }
            } else {
                // Growth is refused if the new width, counted from viewOffsetX, passes
                // pageRect.right. For example, offset 100, width 300, right 420 and a drag of +30
                // give 430, so the width stays the same.
                if ((dragAmount.x.roundToInt() > 0 &&
                            viewOffsetX.value + newWidth > pageRect.right)
                    || (dragAmount.x.roundToInt() > 0 &&
                            viewOffsetY.value + newHeight > pageRect.bottom)
                ) {
                    //If the product is bigger than the page, don't resize it anymore
                } else if (dragAmount.x.roundToInt() > 0 && newWidth > Int.MAX_VALUE) {
                    //Avoid possible resize too large or too small
                    viewWidth.value = Int.MAX_VALUE
                } else if (dragAmount.x.roundToInt() < 0 && newWidth < 200) {
                    // A shrink below 200 snaps to 200; for example, width 220 with a drag of -30
                    // gives 190, so the width becomes 200 and the height 50.
                    viewWidth.value = 200
                } else {
                    //Otherwise resize
                    viewWidth.value += dragAmount.x.roundToInt()
                }
                // The height is rederived from the final width, even when growth was refused.
                viewHeight.value = (viewWidth.value / 4f).roundToInt()
            }

            signableImgModelLive.value.width = viewWidth.value
            signableImgModelLive.value.height = viewHeight.value
        }
    }

}
