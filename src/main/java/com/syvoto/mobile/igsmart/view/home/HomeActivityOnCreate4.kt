package com.syvoto.mobile.igsmart.view.home

import kotlinx.coroutines.CoroutineScope

internal class HomeActivityOnCreate4(
    private val homeActivity: HomeActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collect suspends until the flow completes or the calling coroutine is cancelled.
        homeActivity.credentialsViewModel.credentials.collect {
            // Each new credential list loads the signature masks for the default credential.
            homeActivity.credentialsViewModel.getDefaultCredential()?.let { credential ->
                homeActivity.signatureMaskViewModel.getSignatureMaskList(homeActivity, credential)
            }
        }
    }
}
