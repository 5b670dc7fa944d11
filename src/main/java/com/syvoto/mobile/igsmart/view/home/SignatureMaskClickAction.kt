/*
 * Click handler for a signature mask tile that routes to the signature mask view model, passing
 * the context it was built with.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType

class SignatureMaskClickAction(
    private val activity: HomeActivity,
    private val context: Context
) : (SignatureMaskModel) -> Unit {
    override fun invoke(mask: SignatureMaskModel) {
        // Only AddNew opens creation. Every other mask type becomes the selected one.
        if (mask.maskType == MaskType.AddNew.ADD_NEW) {
            // Starts picking a new signature picture instead of selecting the add-new tile.
            activity.signatureMaskViewModel.launchSelectNewSignaturePictureActivity(context)
        } else {
            activity.signatureMaskViewModel.setSelectedSignatureMask(context, mask)
        }
    }
}
