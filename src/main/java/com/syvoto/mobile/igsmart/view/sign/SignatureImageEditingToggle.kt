/*
 * No-argument callback that passes the model held in signableImgModelLive and false to the view
 * model's setImageEditing, reading the state when it is called rather than when it is built.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.runtime.MutableState
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel

class SignatureImageEditingToggle(
    private val pdDocumentViewModel: PDDocumentViewModel,
    private val signableImgModelLive: MutableState<SignableImageObjectBaseModel>
) : Function0<Unit> {

    override fun invoke() {
        //Disable editing of product
        pdDocumentViewModel.setImageEditing(signableImgModelLive.value, false)
    }

}
