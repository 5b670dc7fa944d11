package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType

class SignatureMaskClickAction(
    private val activity: HomeActivity,
    private val context: Context
) : (SignatureMaskModel) -> Unit {
    override fun invoke(mask: SignatureMaskModel) {
        // Only AddNew opens creation. Every other mask type opens the editor for that mask.
        if (mask.maskType == MaskType.AddNew) {
            activity.signatureMaskViewModel.openAddNewSignature(context)
        } else {
            activity.signatureMaskViewModel.openSignatureEdit(context, mask)
        }
    }
}
