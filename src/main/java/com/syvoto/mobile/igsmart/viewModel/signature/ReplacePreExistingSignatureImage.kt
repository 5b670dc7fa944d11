package com.syvoto.mobile.igsmart.viewModel.signature

import android.content.Context
import android.graphics.Bitmap

import com.syvoto.mobile.igsmart.model.signableImageObjectModel.PreExistingSignableImageObjectModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.sign.ShowDocumentActivity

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
    removeImageFromMap(signableImgModel)
    val currentMaskType: MaskType? = (signatureListener as ShowDocumentActivity?)?.getMaskType()
    val showDocActivity = (signatureListener as ShowDocumentActivity?)
    val signatureImageVModel = showDocActivity?.signatureImageViewModel
    val bitmapSig = signatureImageVModel?.pageBitmap?.value

    val newSignableObjModel: SignableImageObjectBaseModel? = addSignatureImage(
        context = context,
        pageIndex = signableImgModel.pageIndex,
        bitmapPage = bitmapPage,
        widthOrRotatedPdHeightToBeAvoided = if (isRemovingSignatureImage) signableImgModel.signatureFieldWidth else signableImgModel.width,
        heightOrRotatedPdWidthToBeAvoided = if (isRemovingSignatureImage) signableImgModel.signatureFieldHeight else signableImgModel.height,
        viewXOffset = signableImgModel.posX,
        viewYOffset = signableImgModel.posY,
        newImgMode = if (isRemovingSignatureImage) AddImgMode.HINT_IMG else AddImgMode.PREEXISTING_IMG,
        tagName = signableImgModel.tagName,
        signatureFieldWidth = signableImgModel.signatureFieldWidth,
        signatureFieldHeight = signableImgModel.signatureFieldHeight,
        currMaskType = currentMaskType,
        bitmapSig = bitmapSig
    )
    // A null result leaves the old model removed with nothing in its place.
    newSignableObjModel?.let { signableModel ->
        // will set signableImage to true if creating new signature image. Else if deleting, it won't.
        setImageEditing(signableModel, !isRemovingSignatureImage)
    }
    setLoading(false)
}
