package com.syvoto.mobile.igsmart.viewModel.signature

import android.content.Context
import android.graphics.Bitmap

import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity

import kotlin.math.roundToInt

/**
 * Adds a new free-placed signature image on the given page.
 *
 * @param context The application context.
 * @param pageIndex The index of the page.
 * @param bitmapPage The bitmap of the page.
 * @param viewXOffset The X offset of the view.
 * @param viewYOffset The Y offset of the view.
 */
suspend fun PDDocumentViewModel.addNewFreePlacedSignatureImage(
    context: Context,
    pageIndex: Int,
    bitmapPage: Bitmap,
    viewXOffset: Float,
    viewYOffset: Float
) {
    setLoading(true)
    val currentMaskType: MaskType? = signatureListener?.getMaskType()
    val showDocActivity = (signatureListener as BaseFileSignerActivity?)
    val signatureImageVModel = showDocActivity?.dataViewModel
    val bitmapSig = signatureImageVModel?.signatureBitmap?.value

    val sigWidth: Int
    val sigHeight: Int
    // A custom-image mask takes the size of the current signature bitmap. If that bitmap is null,
    // the size falls back to 0 by 0.
    if (currentMaskType is MaskType.CustomImage) {
        sigWidth = bitmapSig?.width ?: 0
        sigHeight = bitmapSig?.height ?: 0
    } else {
        // The default box keeps a 4:1 ratio: 300 / 4 = 75, so the box is 300 by 75.
        sigHeight = (300 / 4f).roundToInt()
        sigWidth = 300
    }

    val model: SignableImageObjectBaseModel? = addSignatureImage(
        context,
        pageIndex,
        bitmapPage,
        sigWidth,
        sigHeight,
        viewXOffset,
        viewYOffset,
        AddImgMode.FREE_SIGNATURE_IMG,
        null,
        currentMaskType,
        bitmapSig,
        null,
        null,
    )
    // Only a model that was actually created enters editing. If addSignatureImage throws, loading
    // is never cleared here.
    model?.let { setImageEditing(it, true) }
    setLoading(false)
}
