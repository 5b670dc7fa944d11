/*
 * Exchanges a refresh token for new tokens through the auth client, sending the license's client
 * id and secret plus the code verifier. Success saves the new tokens for the user and returns
 * SUCCESS; any other outcome launches a logout on the main thread and returns FAILED without
 * waiting for it.
 */
package com.syvoto.mobile.igsmart.viewModel

import android.content.Context
import android.widget.Toast
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.license.LicenseRepository
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.LicenseModel
import com.syvoto.mobile.igsmart.networking.DataWrapper
import com.syvoto.mobile.igsmart.networking.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun IgSmartBaseViewModel.refreshTokenResult(
    context: Context,
    userId: String,
    codeVerifier: String,
    refreshToken: String,
    license: LicenseModel
): NetworkManager.RefreshTokenResult {

    // Only a DataWrapper.Success result counts as a working refresh; every other wrapper leads to
    // logout.
    val apiResponseWrapper = NetworkManager.request {
        NetworkManager.authClient
            .refreshAuthToken(
                refreshToken,
                license.clientId,
                license.clientSecret,
                codeVerifier
            )
    }
    return if (apiResponseWrapper is DataWrapper.Success) {
        val newAccessToken = apiResponseWrapper.data.access_token
        val newRefreshToken = apiResponseWrapper.data.refresh_token

        // The code verifier passed in is stored unchanged beside both new tokens.
        UserRepository.addOrUpdateAuthData(
            context,
            userId,
            newAccessToken, newRefreshToken, codeVerifier
        )
        NetworkManager.RefreshTokenResult.SUCCESS
    } else {
        //Logout
        CoroutineScope(Dispatchers.Main).launch {
            // This runs in a fresh scope on the main thread, so the logout, the toast and the
            // restart happen after FAILED has already been returned.
            UserRepository.logoutUserSync(context, LicenseRepository.INSTANCE.readLicense(context))
            val errorModel = ErrorModel("ERR-ATH-002")
            Toast.makeText(context, errorModel.getMessage(context), Toast.LENGTH_SHORT).show()
            IgSmartBaseViewModel.logoutAndRestart(context, true)
        }
        NetworkManager.RefreshTokenResult.FAILED
    }

}
