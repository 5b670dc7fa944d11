package com.syvoto.mobile.igsmart.viewModel.signature

import android.content.Context
import android.graphics.Bitmap

import com.syvoto.mobile.igsmart.model.signableImageObjectModel.PreExistingSignableImageObjectModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity

/**
 * Substitutes a pre-existing signature image with a new one on the PDF represented by PDDocumentViewModel
 * @param signableImgModel pre-existing signature image model
 * @param context The application context.
 * @param bitmapPage The bitmap of the page.
 * @param isRemovingSignatureImage whether we are removing the previous signature image or replacing it with a new one
 */
suspend fun PDDocumentViewModel.replacePreExistingSignatureImage(
    signableImgModel: PreExistingSignableImageObjectModel,
    context: Context,
    bitmapPage: Bitmap,
    isRemovingSignatureImage: Boolean
) {
    setLoading(true)

    // The old model is removed before the new one is added at the same page and position.
    PDDocumentViewModel.removeImageFromPage(this, signableImgModel)
    val currentMaskType: MaskType? = signatureListener?.getMaskType()
    val showDocActivity = (signatureListener as BaseFileSignerActivity?)
    val signatureImageVModel = showDocActivity?.dataViewModel
    val bitmapSig = signatureImageVModel?.signatureBitmap?.value

    val newSignableObjModel: SignableImageObjectBaseModel? = addSignatureImage(
        context,
        signableImgModel.pageIndex,
        bitmapPage,
        if (isRemovingSignatureImage) signableImgModel.signatureFieldWidth_2 else signableImgModel.width,
        if (isRemovingSignatureImage) signableImgModel.signatureFieldHeight_2 else signableImgModel.height,
        signableImgModel.posX,
        signableImgModel.posY,
        if (isRemovingSignatureImage) AddImgMode.HINT_IMG else AddImgMode.PREEXISTING_IMG,
        signableImgModel.tagName,
        currentMaskType,
        bitmapSig,
        signableImgModel.signatureFieldWidth,
        signableImgModel.signatureFieldHeight
    )
    // A null result leaves the old model removed with nothing in its place.
    newSignableObjModel?.let { signableModel ->
        // will set signableImage to true if creating new signature image. Else if deleting, it won't.
        setImageEditing(signableModel, !isRemovingSignatureImage)
    }
    setLoading(false)
}
