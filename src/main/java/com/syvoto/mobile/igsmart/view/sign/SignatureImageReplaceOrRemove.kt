/*
 * Callback that acts on the current signature image model according to its type. A PRE_EXISTING
 * image goes to the view model's replacePreExistingSignatureImage with the context, the page
 * bitmap and true. Any other type goes to removeSignatureImage.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.PreExistingSignableImageObjectModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageType
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel

class SignatureImageReplaceOrRemove(
    private val pdDocumentViewModel: PDDocumentViewModel,
    private val context: Context,
    private val bitmapPage: Bitmap,
    private val signableImgModelLive: MutableState<SignableImageObjectBaseModel>
) : Function0<Unit> {

    override fun invoke() {
        // The cast below relies on a PRE_EXISTING type meaning the model is a
        // PreExistingSignableImageObjectModel; if it is not, the cast throws ClassCastException.
        if (signableImgModelLive.value.type == SignableImageType.PRE_EXISTING) {
            pdDocumentViewModel.replacePreExistingSignatureImage(
                context,
                bitmapPage,
                signableImgModelLive.value as PreExistingSignableImageObjectModel,
                true
            )
        } else {
            pdDocumentViewModel.removeSignatureImage(signableImgModelLive.value)
        }
    }

}
