/*
 * Logs in with a Google ID and access token. It builds device info from the device and app
 * identifiers, sends the token to the networking repository and then branches on the response. If
 * no transaction ID comes back, the session tokens in the response become AuthData, which is
 * finalized on an IO coroutine. If a transaction ID comes back, a Google login URL is generated
 * and passed to the sign-in helper. Errors before either hand-off go through OnT4IdLoginError.
 */
package com.syvoto.mobile.igsmart.viewModel.auth

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.syvoto.mobile.igsmart.model.AuthData
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.networking.DataWrapper
import com.syvoto.mobile.igsmart.view.auth.AuthInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class T4IdLoginWithAccessTokenAction(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val googleId: String,
    private val googleAccessToken: String
) {
    suspend fun run() {
        val onError = OnT4IdLoginError(viewModel)
        // Generate or get device and app IDs
        val deviceId = viewModel.getOrGenerateDeviceIdentifier(context)
        val appId = viewModel.getOrGenerateAppIdentifier(context) ?: ""
        // Generate the deviceInfo parameter
        val deviceInfo = viewModel.authRepository.getDeviceInfo(
            context,
            viewModel.license,
            deviceId,
            appId
        )
        if (deviceInfo == null) {
            onError(ErrorModel("ERR-LGN-009"))
            return
        }
        // Login with the most recent Google access token
        when (val wrappedResult = viewModel.networkingRepository.loginWithGoogleAccessToken(
            googleId = googleId,
            googleAccessToken = googleAccessToken,
            deviceInfo = deviceInfo,
            isWeb = true
        )) {
            is DataWrapper.Success -> {
                val result = wrappedResult.data
                val transactionId = result.transactionId
                // A null transaction ID and an empty one are treated the same.
                if (transactionId.isNullOrEmpty()) {
                    // The "transactionID" field was not returned: the login process is complete
                    val sessionToken = result.tokenData?.sessionToken
                    val userToken = result.tokenData?.userToken
                    // The refresh token needs both the session token and the user token, so if
                    // either is missing the login ends with ERR-LGN-018.
                    if (sessionToken == null || userToken == null) {
                        onError(ErrorModel("ERR-LGN-018"))
                        return
                    }
                    // The session key becomes the access token, and the auth repository derives
                    // the refresh token from the session and user tokens.
                    val authData = AuthData(
                        accessToken = result.sessionKey,
                        refreshToken = viewModel.authRepository.forgeRefreshToken(sessionToken, userToken),
                        authCodeVerifier = viewModel.codeVerifier
                    )
                    // Finalize the available ID token string
                    viewModel.setLoading(true)
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        // The Google access token itself is passed as the ID token string, so
                        // FinalizeLoginAction decodes it as a JWT to get the user payload.
                        FinalizeLoginAction(
                            viewModel = viewModel,
                            idTokenStr = googleAccessToken,
                            context = context,
                            authData = authData
                        ).run()
                    }
                } else {
                    // The "transactionID" field was returned: we need to complete the login process
                    val loginUrl = viewModel.authRepository.generateGoogleLoginUrl(
                        viewModel.license,
                        viewModel.oauthRedirectUrl,
                        viewModel.codeVerifier,
                        googleAccessToken
                    ).run {
                        // If no login URL can be generated, a default error is set and the
                        // license's OAuth endpoint is used instead, so the helper is still
                        // launched.
                        if (this.isNullOrEmpty()) {
                            viewModel.setError(ErrorModel())
                            viewModel.license.oauthEndpoint
                        } else this
                    }
                    val redirectUrl = viewModel.oauthRedirectUrl
                    // Hand the generated loginUrl over to complete the login
                    viewModel.setLoading(true)
                    // If the sign-in helper is null, nothing is launched and loading stays true.
                    viewModel.googleSignInHelper?.launch(AuthInput(loginUrl, redirectUrl))
                }
            }
            is DataWrapper.Error -> onError(ErrorModel("ERR-LGN-017"))
        }
    }
}
