/*
 * Remove callback for a signature mask: hands the mask and the stored context to the signature
 * mask view model's deleteSignatureMask.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import com.syvoto.mobile.igsmart.model.SignatureMaskModel

class SignatureMaskRemoveAction(
    private val activity: HomeActivity,
    private val context: Context
) : (SignatureMaskModel) -> Unit {
    override fun invoke(mask: SignatureMaskModel) {
        activity.signatureMaskViewModel.deleteSignatureMask(context, mask)
    }
}
