/*
 * A freely placed signable image that passes its bitmap, page and position data to the base model,
 * marks itself movable and leaves both signature field dimensions null.
 */
package com.syvoto.mobile.igsmart.model.signableImageObjectModel

import android.graphics.Bitmap
import android.graphics.RectF
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType

class FreePlacedSignableImageObjectModel(
    bitmap: Bitmap,
    maskType: MaskType,
    pageIndex: Int,
    renderedPageRect: RectF,
    tagName: String,
    width: Int,
    height: Int,
    posX: Float,
    posY: Float
): SignableImageObjectBaseModel(
    bitmap,
    maskType,
    pageIndex,
    renderedPageRect,
    tagName,
    width,
    height,
    posX,
    posY,
    true,
    null,
    null
    ) {
    companion object {
       const val TAG_PREFIX = "FreeSignature_"
    }

    /**
     * Narrowed to the FREE_PLACED object so callers see the exact kind.
     */
    override val type: SignableImageType.FREE_PLACED = SignableImageType.FREE_PLACED

}
