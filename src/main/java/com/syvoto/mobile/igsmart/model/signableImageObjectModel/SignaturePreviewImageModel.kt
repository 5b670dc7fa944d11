/*
 * Immutable value holding a signature preview image's bitmap, page, size, position and tag, and
 * whether it may be edited. Its hint prefix matches the base model's.
 */
package com.syvoto.mobile.igsmart.model.signableImageObjectModel

import android.graphics.Bitmap

data class SignaturePreviewImageModel(
    val imgBitmap: Bitmap,
    val pageIndex: Int,
    val width: Int,
    val height: Int,
    val posX: Float,
    val posY: Float,
    val tag: String,
    val isEditable: Boolean
    ) {
    companion object {
        const val HINT_IMAGE_TAG_PREFIX = "HINT_PREVIEW_IMG_"
    }
}
