package com.syvoto.mobile.igsmart.viewModel.auth

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.F_2
import androidx.lifecycle.viewModelScope
import com.syvoto.mobile.igsmart.db.repo.AppDataRepository
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.generics.repo.AuthRepository
import com.syvoto.mobile.igsmart.license.LicenseRepository
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.networking.NetworkingRepository
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.auth.AuthWebViewCallback
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import F4.b
import c.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m3.l0_2

class LoginViewModel(
    application: Application,
    repository: LicenseRepository,
    private val networkingRepository: NetworkingRepository,
    private val appDataRepository: AppDataRepository,
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository
) : IgSmartBaseViewModel(application),
    AuthWebViewCallback {

    private val license = repository.readLicense(application)
    val oauthRedirectUrl = networkingRepository.getOauthRedirectUrl(license)

    /**
     * Created once per ViewModel, so every token request made by this instance uses the same
     * verifier.
     */
    private val codeVerifier = authRepository.generateCodeVerifier()
    var googleSignInHelper: l0_2? = null
        private set
    val mutableState = F_2<ActionState?>(null)

    fun setGoogleSignInHelper(helper: e_2) {
        googleSignInHelper = helper
    }

    /**
     * Returns the stored app identifier and generates one only when none is stored or it is blank,
     * so repeated logins reuse the same value. A null result is saved as an empty string, which
     * counts as blank, so the next call generates it again.
     */
    private suspend fun getOrGenerateAppIdentifier(context: Context): String? {
        val appId = appDataRepository.getAppIdentifier(context)
        if (appId.isNullOrBlank()) {
            val id = authRepository.generateAppIdentifier(context)
            appDataRepository.saveAppIdentifier(context, id ?: "")
            return id
        }
        return appId
    }

    /**
     * Same reuse-or-generate rule as the app identifier; the generated value is saved as returned.
     */
    private suspend fun getOrGenerateDeviceIdentifier(context: Context): String? {
        val devId = appDataRepository.getDeviceIdentifier(context)
        if (devId.isNullOrBlank()) {
            val id = authRepository.generateDeviceIdentifier(context)
            appDataRepository.saveDeviceIdentifier(context, id)
            return id
        }
        return devId
    }

    override fun onCancel() {
        // Right now do nothing is ok...
    }

    override fun onPageLoaded(activity: BaseActivity, url: String) {
        setLoading(true)
        // Token retrieval runs on the IO dispatcher; loading is turned on first, on the calling
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            retrieveAuthToken(activity, url)
        }
    }

    override fun onPageError(activity: BaseActivity, description: String?, failingUrl: String?) {
        // Null description or URL become empty text. Pressing the dialog button hands control to
        // onWebViewAuthResultError.
        setError(ErrorModel("ERR-LGN-011")
            .setCustomMessage("${description ?: ""} - ${failingUrl ?: ""}")
            .onDialogButtonPressed { onWebViewAuthResultError(activity) })
    }

    fun handleGoogleSignInResult(context: Context, credentialResult: b?) {
        setLoading(true)
        // A null result or a failed cast throws and is reported as ERR-LGN-016. Only the two
        // Google ID token credential types are accepted; any other type gives ERR-LGN-015. Both
        // failure paths turn loading off.
        try {
            val credential = credentialResult!!.b_2 as Bundle
            val credentialType = credentialResult.a as String?

            if (credentialType == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL" ||
                credentialType == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                val googleIdCredential = l0_2.i(credential)
                val idToken: String? = googleIdCredential.c
                val accessToken: String? = googleIdCredential.d
                setLoading(true)
                viewModelScope.launch(Dispatchers.IO) {
                    t4IdLoginWithAccessToken(context, idToken, accessToken)
                }
            } else {
                Log.e("LoginViewModel", "handleGoogleSignInResult: Unexpected type of credential!");
                setLoading(false)
                setError(ErrorModel("ERR-LGN-015"))
            }
        } catch (e: Exception) {
            setLoading(false)
            setError(ErrorModel("ERR-LGN-016"))
        }
    }

    fun onLoginWithGoogle(context: Context) {
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            onLoginWithGoogleFlow(context)
        }
    }
}
