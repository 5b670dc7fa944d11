/*
 * Carries the Uri of the picked bitmap file as a successful photo pick.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.net.Uri

data class PictureSuccess (
    val bitmapFileUri: Uri
) : PhotoPickerBase() {

    override fun toString(): String = "Success(bitmapFileUri=$bitmapFileUri)"
}
