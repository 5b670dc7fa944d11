/*
 * Starts Google sign-in through the user repository and passes the returned credential to the view
 * model. On failure it posts false to the state, clears the loading flag and usually reports an
 * error code.
 */
package com.syvoto.mobile.igsmart.viewModel.auth

import android.content.Context
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.syvoto.mobile.igsmart.model.ErrorModel

class OnLoginWithGoogleAction(
    private val viewModel: LoginViewModel,
    private val context: Context
) {
    suspend fun run() {
        try {
            val authInput = viewModel.userRepository.loginWithGoogle(context)
            viewModel.handleGoogleSignInResult(context, authInput.credential)
        } catch (e: GetCredentialException) {
            viewModel.mutableState.postValue(false)
            viewModel.setLoading(false)
            // When the user cancels, the state and loading flag are still reset, but no error is
            // shown; a missing credential gets ERR-LGN-014, and any other credential failure gets
            // ERR-LGN-013.
            if (e is GetCredentialCancellationException) return
            viewModel.setError(
                ErrorModel(
                    if (e is NoCredentialException) "ERR-LGN-014"
                    else "ERR-LGN-013"
                )
            )
        } catch (e: Exception) {
            // Any exception that is not a credential exception is also reported as ERR-LGN-013.
            viewModel.setError(ErrorModel("ERR-LGN-013"))
            viewModel.mutableState.postValue(false)
            viewModel.setLoading(false)
        }
    }
}
