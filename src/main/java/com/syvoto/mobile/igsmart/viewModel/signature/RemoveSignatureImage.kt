/*
 * Removes a signature image from its page, then ends its editing state and clears the loading
 * flag.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel

suspend fun PDDocumentViewModel.removeSignatureImage(
    signableImgModel: SignableImageObjectBaseModel
) {
    PDDocumentViewModel.removeImageFromPage(this, signableImgModel)
    setImageEditing(signableImgModel, false)
    // Loading is cleared here but never set here.
    setLoading(false)
}
