package com.syvoto.mobile.igsmart.viewModel.signature

import com.syvoto.mobile.igsmart.networking.DataWrapper
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun BaseSignatureViewModel.authorizeSignature(code: String, activity: BaseActivity) {
    // The !! operators throw if the license lacks a client id or secret.
    when (val authSignatureResp = networkingRepository.authSignature(license.clientId!!, license.clientSecret!!, oauthRedirectUrl, code)) {
        is DataWrapper.Success -> {
            // The returned access token serves as the signature activation data.
            val sad = authSignatureResp.data.access_token

            // Signing runs in its own coroutine off the main thread, so this returns before it
            // finishes, and it is cancelled with the ViewModel.
            viewModelScope.launch(Dispatchers.IO) {
                applySignatures(activity, sad)
            }
        }

        is DataWrapper.Error -> {
            setError(ErrorModel("ERR-LGN-002").onDialogButtonPressed(authorizeSignatureRetry(activity)))
            setLoading(false)
        }
    }
}
