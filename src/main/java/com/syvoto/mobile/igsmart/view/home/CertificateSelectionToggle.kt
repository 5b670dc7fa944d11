/*
 * Toggles the view model's selected credential: clears it when the card reports selected or that
 * credential is already chosen, otherwise selects the given one.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.CredentialModel

class CertificateSelectionToggle(private val activity: HomeActivity) : (Boolean, CredentialModel?) -> Unit {
    override fun invoke(isSelected: Boolean, credential: CredentialModel?) {
        activity.credentialsViewModel.selectedCredential.value =
            if (isSelected || activity.credentialsViewModel.selectedCredential.value == credential) null else credential
    }
}
