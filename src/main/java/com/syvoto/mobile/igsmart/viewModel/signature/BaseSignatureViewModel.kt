package com.syvoto.mobile.igsmart.viewModel.signature

import android.app.Application
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.bouncyCastle.signature.SignatureEngine
import com.syvoto.mobile.igsmart.generics.repo.AuthRepository
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.license.LicenseRepository
import com.syvoto.mobile.igsmart.model.AuthData
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.SignatureType
import com.syvoto.mobile.igsmart.networking.NetworkingRepository
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.auth.AuthInput
import com.syvoto.mobile.igsmart.view.auth.AuthWebViewCallback
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * ViewModel that provides support for any signature process.
 *
 * Handles some of the common methods and properties between PDF and XML processes.
 *
 * @property authRepository Repository with Auth methods.
 * @property networkingRepository Repository with networking methods.
 * @property fileRepo Repository with file methods.
 */
abstract class BaseSignatureViewModel(application: Application,
    repository: LicenseRepository,
    val authRepository: AuthRepository,
    val networkingRepository: NetworkingRepository,
    val fileRepo: FileRepo
) : IgSmartBaseViewModel(application), AuthWebViewCallback {

    // -- STEPS --
    /**
     * Current step of the signature process, starting at 1.
     */
    val currentStep = MutableLiveData(1)
    // -- STEPS --

    // -- INTERFACE CALLBACKS --
    /**
     * References to a signature callback.
     */
    var callback2: SignatureResultListener? = null

    /**
     * Kept so that onCleared can unregister it; stays null until setNavigator is called.
     */
    private var navigator: ActivityResultLauncher<AuthInput>? = null

    fun getNavigator(): ActivityResultLauncher<AuthInput>? {
        return navigator
    }

    fun setNavigator(navigator: ActivityResultLauncher<AuthInput>) {
        this.navigator = navigator
    }
    // -- INTERFACE CALLBACKS --

    /**
     * Holds the loading state of the view.
     */
    val loadingState2 = MutableLiveData<Boolean?>()

    /**
     * The kind of signature the running process makes.
     */
    val selectedSignatureType = MutableLiveData<SignatureType?>()

    /**
     * Boolean state, initially false.
     */
    val booleanState = MutableLiveData(false)

    /**
     * Value state, initially null.
     */
    val valueState = MutableLiveData<Any?>(null)

    /**
     * Holds a referenced to the current license details.
     *
     * Used to determine the oauth redirect URL.
     */
    val license = repository.readLicense(application)

    /**
     * Reference to the oauth redirect URL.
     */
    val oauthRedirectUrl = networkingRepository.getOauthRedirectUrl(license)

    /**
     * Runs the whole signature process for a document.
     *
     * @param context Context running the process.
     * @param credential The [CredentialModel] used to sign the document remotely (if supported).
     * @param accessToken Temporary token to authorize the process, used if checking Auth through web.
     *
     * @throws Exception If this is not overridden by an implementation.
     */
    open fun signDocument(context: Context, credential: CredentialModel?, accessToken: String): Any? {
        // Base implementation always throws; onPageError retries and onPageLoaded both call this,
        // so subclasses using the web flow must override it.
        throw Exception("This must be overridden in PDFSignatureViewModel!")
    }

    // -- GENERAL --
    override fun onCleared() {
        // Safe-call, so clearing a viewmodel whose navigator was never set does nothing here.
        navigator?.unregister()
    }
    // -- GENERAL --

    // -- WEB VIEW --
    /**
     * Handles when an User, or a Bot, canceled the WebView process.
     *
     * Nothing is done.
     */
    override fun onCancel() {
    }

    /**
     * After the WebView encountered an error loading/granting an [AuthData] object.
     *
     * Analyze the code and description to determine the precise Error, then sets it as the current error.
     *
     * @param errorCode Error code from the WebViewClient.
     * @param errorDescription Error description obtained from the WebViewClient.
     */
    override fun onPageError(
        currentActivity: BaseActivity,
        errorCode: String?,
        errorDescription: String?
    ) {
        // "access_denied" shows a warning that finishes the activity; any other code offers a
        // retry that reruns signDocument with no credential and an empty token.
        val errorModel = when (errorCode) {
            "access_denied" -> {
                ErrorModel("ERR-LGN-007").setTitle(currentActivity.getString(R.string.warning))
                    .onDialogButtonPressed {
                        currentActivity.finish()
                    }
            }
            else -> {
                // Null parts become empty, e.g. a null code with description "timeout" gives " -
                // timeout".
                ErrorModel("ERR-LGN-001").setCustomMessage(
                    (errorCode ?: "") + " - " + (errorDescription ?: "")
                ).onDialogButtonPressed {
                    signDocument(currentActivity, null, "")
                }
            }
        }

        setError(errorModel)
    }

    /**
     * After the WebView loads a sign authorization URL.
     *
     * Starts the signature authorization with the code the web view returned.
     *
     * @param authUrl The authorization code obtained from the redirect.
     */
    override fun onPageLoaded(currentActivity: BaseActivity, authUrl: String) {
        setLoading(true)

        // The code is exchanged for the SAD and the signature is applied off the main thread,
        // since signing waits on the server; the launch is cancelled with viewModelScope.
        viewModelScope.launch(Dispatchers.IO) { authorizeSignature(authUrl, currentActivity) }
    }
    // -- WEB VIEW --

    /**
     * Returns the sign authorization URL from the Auth repository.
     *
     * Falls back to the license oauth endpoint if no URL could be generated.
     *
     * @param docId Document in process ID.
     * @param currentActivity used for [Context] reasons.
     * @param docUid Document in process UID.
     *
     * @return The authorization URL for the sign process.
     *
     * @see [AuthRepository.generateAuthorizeUrl]
     */
    fun getAuthorizeUrl(docId: Int, currentActivity: Context, docUid: String): String {
        var resultUrl : String
        setLoading(true)

        // Missing auth data gives an empty access token, and the URL is still requested with it.
        val accessToken = getAuthData(currentActivity)?.accessToken ?: ""
        resultUrl = authRepository.generateAuthorizeUrl(
            license, docUid, docId, oauthRedirectUrl,  accessToken
        )

        // Loading is cleared before any error is set.
        setLoading(false)

        // An empty result is treated as a failure: ERR-LGN-008 is set and the license oauth
        // endpoint is returned in its place.
        if (resultUrl.isEmpty()) {
            setError(ErrorModel("ERR-LGN-008").onDialogButtonPressed { onCancel() })
            resultUrl = license.oauthEndpoint
        }

        return resultUrl
    }

    companion object {
        /**
         * Signs a hash given the credential of the user.
         */
        @JvmStatic
        fun signHash(
            credential: CredentialModel,
            signatureEngine: SignatureEngine,
            sad: String,
            hashes: List<String>
        ): ByteArray? = runBlocking {
            // runBlocking holds the calling thread until signing finishes, so calling this from
            // the main thread freezes the UI for that time.
            val rowSignatureBytes = Ref.ObjectRef<ByteArray>()
            signHash(credential, sad, signatureEngine, hashes, rowSignatureBytes)
            rowSignatureBytes.element
        }
    }
}
