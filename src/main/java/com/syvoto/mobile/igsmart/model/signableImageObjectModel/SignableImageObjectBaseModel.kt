/*
 * Common state for a signable image on a page: bitmap, mask, page index, rendered page bounds and
 * tag, plus mutable size and position. Subclasses supply the type.
 */
package com.syvoto.mobile.igsmart.model.signableImageObjectModel

import android.graphics.Bitmap
import android.graphics.RectF
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType

abstract class SignableImageObjectBaseModel(
    val bitmap: Bitmap,
    val maskType: MaskType,
    val pageIndex: Int,
    val renderedPageRect: RectF,
    val tagName : String,
    var width: Int,
    var height: Int,
    var posX: Float,
    var posY: Float,
    val canBeMoved: Boolean,

    val signatureFieldWidth: Int?,
    val signatureFieldHeight: Int?
) {
    companion object {
        const val HINT_IMAGE_TAG_PREFIX = "HINT_PREVIEW_IMG_"
    }
    abstract val type: SignableImageType

    var isEditing = false

    val isHintImage: Boolean
    get() {
        // Evaluated on each access, so a tag such as HINT_PREVIEW_IMG_1 marks a hint image.
        return tagName.startsWith(HINT_IMAGE_TAG_PREFIX)
    }
}
