/*
 * Finishes a login by decoding an ID token string as a JWT, reading the user payload from it, and
 * saving the tokens and the user's name and email through the user repository. It posts true or
 * false to the view model's state to report the result, and it clears the loading flag on both
 * branches.
 */
package com.syvoto.mobile.igsmart.viewModel.auth

import android.content.Context
import com.syvoto.mobile.igsmart.model.AuthData
import com.syvoto.mobile.igsmart.model.ErrorModel

class FinalizeLoginAction(
    private val viewModel: LoginViewModel,
    private val idTokenStr: String,
    private val context: Context,
    private val authData: AuthData
) {
    suspend fun run() {
        // Decode the id_token as a JWT
        val jwt = viewModel.networkingRepository.decodeJWT(idTokenStr)
        val payload = jwt?.let { viewModel.authRepository.getJwtUserPayload(it) }
        // A failed decode and a missing payload get the same error code, and nothing is saved.
        if (jwt == null || payload == null) {
            viewModel.setError(ErrorModel("ERR-LGN-012"))
            viewModel.mutableState.postValue(false)
        } else {
            // Save the data
            with(viewModel.userRepository) {
                addOrUpdateAuthData(
                    context,
                    payload.sub,
                    authData.accessToken.orEmpty(),
                    authData.refreshToken.orEmpty(),
                    authData.authCodeVerifier.orEmpty()
                )
                setUserInfo(
                    context,
                    payload.email,
                    payload.given_name,
                    payload.family_name
                )
            }

            viewModel.mutableState.postValue(true)
        }
        // Finish
        viewModel.setLoading(false)
    }
}
