/*
 * Navigates to the Certificates destination with the back stack cleared, then turns off the three
 * loading flags; if documentsLiveData holds no controller, nothing happens.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import androidx.navigation.navOptions

internal class OnBuyCredentialFirstAction(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        viewModel.documentsLiveData.value?.also { nav ->
            nav.navigate(
                "Certificates",
                navOptions(
                    OnBuyCredentialFirstNavBuilder(
                        nav
                    )
                )
            )
            // postValue can be called off the main thread.
            viewModel.isLoadingDocuments.postValue(false)
            viewModel.isLoadingCredentials.postValue(false)
            viewModel.isLoadingCertificates.postValue(false)
        }
    }
}
