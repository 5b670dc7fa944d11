/*
 * Suspending wrapper that returns the default credential from the credentials view model, which
 * may be null.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.CredentialModel

internal class HomeActivityOnCreate3(
    private val homeActivity: HomeActivity
) {
    suspend operator fun invoke(): CredentialModel? {
        return homeActivity.credentialsViewModel.getDefaultCredential()
    }
}
