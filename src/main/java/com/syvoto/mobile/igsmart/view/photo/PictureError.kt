/*
 * Carries an ErrorModel as the failed outcome of a photo pick, printed as Error(error=...).
 */
package com.syvoto.mobile.igsmart.view.photo

import com.syvoto.mobile.igsmart.model.ErrorModel

data class PictureError(
    val error: ErrorModel
) : PhotoPickerBase() {

    override fun toString(): String = "Error(error=$error)"
}
