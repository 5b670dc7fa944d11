/*
 * Exchanges an OAuth authorization code for tokens. It gets the device and app identifiers and
 * builds a Base64 device-info string, then calls the token endpoint with the license's client
 * credentials and the view model's code verifier and redirect URL. It then passes the ID token and
 * the tokens to FinalizeLoginAction. Failures before that point go through
 * OnRetrieveAuthTokenError: ERR-LGN-009 when the device info is missing and ERR-LGN-004 when the
 * token request fails.
 */
package com.syvoto.mobile.igsmart.viewModel.auth

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.syvoto.mobile.igsmart.model.AuthData
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.networking.DataWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RetrieveAuthTokenAction(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val code: String
) {
    suspend fun run() {
        val onError = OnRetrieveAuthTokenError(viewModel)
        // Generate or get device and app IDs
        val deviceId = viewModel.getOrGenerateDeviceIdentifier(context)
        // A null app identifier becomes an empty string, so the device info can still be built.
        val appId = viewModel.getOrGenerateAppIdentifier(context) ?: ""
        // Generate the deviceInfo Base64-encoded String
        val deviceInfoBase64Str = viewModel.authRepository.getDeviceInfoBase64Str(
            context,
            viewModel.license,
            deviceId,
            appId
        )
        if (deviceInfoBase64Str == null) {
            onError(ErrorModel("ERR-LGN-009"))
            return
        }
        // Retrieve the auth token from the auth code
        when (val wrappedResult = viewModel.networkingRepository.getAuthToken(
                authCode = code,
                clientId = viewModel.license.clientId,
                clientSecret = viewModel.license.clientSecret,
                codeVerifier = viewModel.codeVerifier,
                oauthRedirectUrl = viewModel.oauthRedirectUrl,
                deviceInfo = deviceInfoBase64Str
            )) {
            is DataWrapper.Success -> {
                // The code verifier stored in AuthData is the view model's own verifier, the same
                // one sent in the token request.
                val authData = with(wrappedResult.data) {
                    AuthData(
                        accessToken = access_token,
                        refreshToken = refresh_token,
                        authCodeVerifier = viewModel.codeVerifier
                    )
                }
                val idTokenStr = wrappedResult.data.id_token
                // Finalize the available ID token string
                viewModel.setLoading(true)
                // Finalization runs in viewModelScope on the IO dispatcher, so run returns before
                // the token is decoded and saved. Loading is set true just before the launch and
                // stays on until FinalizeLoginAction clears it.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    FinalizeLoginAction(
                        viewModel = viewModel,
                        idTokenStr = idTokenStr,
                        context = context,
                        authData = authData
                    ).run()
                }
            }
            is DataWrapper.Error -> onError(ErrorModel("ERR-LGN-004"))
        }
    }
}
