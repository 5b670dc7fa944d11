/*
 * Runs the login screen's sign-in paths: the web view redirect callback, the Google credential
 * result and a Google sign-in flow started on request. Each path sets loading on the calling
 * thread, then launches an IO coroutine that hands this view model to an action object, which does
 * the actual work. The license, redirect URL and code verifier are computed once, when the view
 * model is constructed, and shared by those actions.
 */
package com.syvoto.mobile.igsmart.viewModel.auth

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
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
import androidx.activity.result.ActivityResultLauncher
import androidx.credentials.Credential
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.syvoto.mobile.igsmart.view.auth.AuthInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginViewModel(
    application: Application,
    licenseRepository: LicenseRepository,
    val networkingRepository: NetworkingRepository,
    private val appDataRepository: AppDataRepository,
    val userRepository: UserRepository,
    val authRepository: AuthRepository
) : IgSmartBaseViewModel(application),
    AuthWebViewCallback {

    /**
     * Property initializers run top to bottom, so the license must be read before the redirect URL
     * below, which is derived from it.
     */
    val license = licenseRepository.readLicense(application)
    val oauthRedirectUrl = networkingRepository.getOauthRedirectUrl(license)

    /**
     * Generated once per instance, so every reader of this view model sees the same verifier.
     */
    val codeVerifier = authRepository.generateCodeVerifier()
    var googleSignInHelper: ActivityResultLauncher<AuthInput>? = null
    /**
     * Starts as null, giving a third state besides true and false.
     */
    val mutableState = MutableLiveData<Boolean?>(null)

    /**
     * A stored identifier that is non-blank is returned as is. A null or blank one (for example
     * "") is replaced by a generated identifier, which is saved as "" if generation returns null
     * and then returned, possibly as null.
     */
    suspend fun getOrGenerateAppIdentifier(context: Context): String? {
        val appId = appDataRepository.getAppIdentifier(context)
        if (appId.isNullOrBlank()) {
            val id = authRepository.generateAppIdentifier(context)
            appDataRepository.saveAppIdentifier(context, id ?: "")
            return id
        }
        return appId
    }

    /**
     * Follows the same rule as the app identifier, but the generated value is saved exactly as
     * returned.
     */
    suspend fun getOrGenerateDeviceIdentifier(context: Context): String? {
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

    /**
     * The loaded URL is passed on as the authorization code argument.
     */
    override fun onPageLoaded(activity: BaseActivity, url: String) {
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            retrieveAuthToken(activity, url)
        }
    }

    /**
     * Null parts become empty, so a null description with failing URL "u" reads " - u". The dialog
     * button leads to the web view error handler.
     */
    override fun onPageError(activity: BaseActivity, description: String?, failingUrl: String?) {
        setError(ErrorModel("ERR-LGN-011")
            .setCustomMessage("${description ?: ""} - ${failingUrl ?: ""}")
            .onDialogButtonPressed { onWebViewAuthResultError(activity) })
    }

    fun handleGoogleSignInResult(context: Context, credentialResult: Credential?) {
        setLoading(true)
        try {
            // A null result throws here, and the catch below turns that into ERR-LGN-016 and
            // clears loading.
            val credential = credentialResult!!.data
            val credentialType = credentialResult.type as String?

            if (credentialType == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL" ||
                credentialType == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                // Only the two Google ID token credential types get this far; any other type ends
                // in ERR-LGN-015.
                val googleIdCredential = GoogleIdTokenCredential.createFrom(credential)
                // The credential's id is passed as the googleId argument and its ID token as the
                // googleAccessToken argument.
                val idToken: String = googleIdCredential.id
                val accessToken: String = googleIdCredential.idToken
                setLoading(true)
                // Exceptions thrown inside this coroutine are not caught by the surrounding try,
                // which covers only the synchronous part.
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

    /** The web view hands back the authorization code of the redirect. */
    suspend fun retrieveAuthToken(activity: BaseActivity, code: String) =
        RetrieveAuthTokenAction(this, activity, code).run()

    /**
     * Builds the action and invokes it directly on the caller's thread, without a coroutine.
     */
    fun onWebViewAuthResultError(activity: BaseActivity) = OnWebViewAuthResultError(this, activity)()

    suspend fun t4IdLoginWithAccessToken(context: Context, googleId: String, googleAccessToken: String) =
        T4IdLoginWithAccessTokenAction(this, context, googleId, googleAccessToken).run()

    suspend fun onLoginWithGoogleFlow(context: Context) = OnLoginWithGoogleAction(this, context).run()
}
