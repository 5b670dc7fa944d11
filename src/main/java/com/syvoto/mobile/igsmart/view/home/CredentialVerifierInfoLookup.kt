/*
 * Looks up verifier info for a document by passing its credential to the activity's credentials
 * view model. The nullable result is returned unchanged.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import com.syvoto.mobile.igsmart.model.CredentialVerifierInfoModel

internal class CredentialVerifierInfoLookup(private val activity: HomeActivity) : Function1<DocumentWithCertificateModel, CredentialVerifierInfoModel?> {
    override fun invoke(document: DocumentWithCertificateModel): CredentialVerifierInfoModel? {
        return activity.credentialsViewModel.getVerifierInfo(document.credential)
    }

}
