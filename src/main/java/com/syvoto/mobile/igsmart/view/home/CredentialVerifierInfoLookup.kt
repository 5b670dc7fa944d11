package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.CredentialVerifierInfoModel

internal class CredentialVerifierInfoLookup(private val activity: HomeActivity) : Function1<CredentialModel, CredentialVerifierInfoModel?> {
    override fun invoke(credential: CredentialModel): CredentialVerifierInfoModel? {
        // A null from the view model is returned as is, so callers must handle credentials that
        // have no verifier info.
        return activity.getCredentialsViewModel().getVerifierInfo(credential)
    }

}
