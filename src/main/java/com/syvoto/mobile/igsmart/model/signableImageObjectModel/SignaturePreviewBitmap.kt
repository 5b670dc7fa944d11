/*
 * Pairs a preview bitmap with its page index and starting x and y offsets.
 */
package com.syvoto.mobile.igsmart.model.signableImageObjectModel

import android.graphics.Bitmap

data class SignaturePreviewBitmap(
    val bitmap: Bitmap,
    val pageIndex: Int,
    val initialXOffset: Float,
    val initialYOffset: Float,
)
