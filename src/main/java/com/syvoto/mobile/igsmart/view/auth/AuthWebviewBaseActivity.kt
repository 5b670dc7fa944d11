/*
 * Loads an authorization page in a Compose web view and turns the URLs the page navigates to into
 * an activity result for the caller. onCreate reads the four abstract properties that subclasses
 * supply, then composes showWebView and showWebviewAlert. The web view reports loading state and
 * errors into baseViewModel, and that model's error flow drives the alert dialog. A URL that
 * starts with redirectUrl ends the activity through finishWithError or RESULT_OK, depending on its
 * error and code query parameters. A page error of "Invalid access_token" triggers a token refresh
 * and a reload of the stored request, and back presses walk the web view history before finishing
 * with DEFAULT_CODE.
 */
package com.syvoto.mobile.igsmart.view.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.syvoto.mobile.igsmart.IgSmartApp as IgSmartApplication
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.license.LicenseRepository
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.networking.NetworkManager
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.setPageContents
import com.syvoto.mobile.igsmart.view.SplashActivity
import com.syvoto.mobile.igsmart.view.auth.AuthWebviewHandler.UrlHttpRequestMethod
import com.syvoto.mobile.igsmart.view.common.IgWebView
import com.syvoto.mobile.igsmart.view.common.WebView
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

/**
 * BaseActivity abstract class used to load an
 * authorize URL in a web view and return the
 * results to the calling activities
 */
abstract class AuthWebviewBaseActivity : BaseActivity() {
    companion object {
        private const val TAG = "AuthWebviewBaseActivity"
        /**
         * The value 0 equals Activity.RESULT_CANCELED, so a caller sees backing out as a
         * cancellation.
         */
        protected const val DEFAULT_CODE = 0
    }

    /**
     * generic viewModel to manage baseActivity authentication
     */
    private val baseViewModel by lazy {
        createViewModel(this, IgSmartBaseViewModel::class.java)
    }
    /**
     * The list holds baseViewModel alone, so viewModels.first() in the token refresh branch works
     * on this same model.
     */
    override fun getViewModels(): List<IgSmartBaseViewModel> = listOf(baseViewModel)

    /**
     * webview to be shown
     */
    var webView: IgWebView? = null

    /**
     * Shows the dialog only while vm.error holds a non-null value. "Yes" invalidates the web view
     * and clears the error, which makes the dialog disappear. "No" finishes the activity without
     * setting a result here. The empty onDismissRequest keeps the dialog open when the user taps
     * outside it.
     */
    @Composable
    protected fun showWebviewAlert(vm: IgSmartBaseViewModel) {
        val context = LocalContext.current
        val alertError = vm.error.collectAsState(null)
        alertError.value?.let { _ ->
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = {
                        webView?.invalidate()
                        vm.setError(null)
                    }, modifier = Modifier.fillMaxWidth(1F)) {
                        // Falls back to an empty label when the application context is null.
                        Text(IgSmartApplication.appContext?.getString(R.string.btn_yes_text)?:"")
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        this@AuthWebviewBaseActivity.finish()
                    }, modifier = Modifier.fillMaxWidth(1F)) {
                        Text(IgSmartApplication.appContext?.getString(R.string.btn_no_text)?:"")
                    }
                },
                title = { Text(IgSmartApplication.appContext?.getString(R.string.app_name) ?: "") },
                text = { Text(text = alertError.value?.getMessage(context) ?: "") }
            )
        }
    }

    /**
     * get Authorize signature URL page to be loaded in the inner webView
     */
    abstract val authSignatureUrl: String

    /**
     * Redirect URL URL used as a starting match to be resolved by the webview
     * The redirect URL is used to stop the webview and continue the flow
     */
    abstract val redirectUrl: String

    /**
     * Http request method to be used in WebView
     */
    abstract val httpRequestMethod: UrlHttpRequestMethod

    /**
     * Post data to be added to the webview request
     */
    abstract val postReqData: ByteArray?

    @Composable
    fun showWebView(authSignatureUrl: String, redirectUrl: String, httpRequestMethod: UrlHttpRequestMethod, postData: ByteArray?) {
        // The stored instance is used later for back navigation and for reloading after a token
        // refresh. Loading state and errors go into baseViewModel, the model whose error flow
        // showWebviewAlert watches.
        WebView(
            authSignatureUrl,
            httpRequestMethod,
            postData,
            onWebViewInstanced = {
                webView = it
            },
            onLoadingStateChanged = {
                baseViewModel.setLoading(it)
            },
            onLoadingError = {
                baseViewModel.setError(it)
            },
            onUrlChanged = { currentUri ->
                Log.d(TAG, "AuthWebView onUrlChanged: $currentUri")
                currentUri?.let { uri ->
                    if (uri.isHierarchical) {
                        // codeParam defaults to "" so that a missing code and an empty code are
                        // treated the same way.
                        val encodedUri = uri.toString()
                        val codeParam = uri.getQueryParameter("code") ?: ""
                        val errorParam = uri.getQueryParameter("error")
                        val errorDescription = uri.getQueryParameter("error_description")

                        Log.d(TAG, "onWebviewUrlChanged encodedUri=$uri codeParam:$codeParam")

                        // For example, a URL of redirectUrl followed by "?code=abc" yields
                        // RESULT_OK with "abc". If error and code are both present, error takes
                        // priority. If neither is present, nothing happens and the page stays
                        // open. An empty redirectUrl disables this branch entirely.
                        if (redirectUrl.isNotEmpty() && encodedUri.startsWith(redirectUrl)) {
                            when{
                                // a non-empty error param ends the flow with an error,
                                // otherwise a non-empty code param ends it with success
                                !errorParam.isNullOrEmpty() -> {
                                    finishWithError(errorParam, errorDescription)
                                }
                                 codeParam.isNotEmpty() -> {
                                    // In case of valid Authorization code param we finish the activity
                                    Log.d(TAG, "onWebViewResultSuccess: codeParam:$codeParam")
                                    val returnIntent = Intent()
                                    // The caller reads the authorization code from this extra key.
                                    returnIntent.putExtra("AUTHORIZE_SIGNATURE_RESULT_SUCCESS", codeParam)
                                    setResult(Activity.RESULT_OK, returnIntent)
                                    finish()
                                }

                            }

                        }else if(!errorParam.isNullOrEmpty() && errorDescription == "Invalid access_token"){
                            // This branch runs only when the URL is not the redirect and
                            // error_description is exactly "Invalid access_token". Any refresh
                            // result other than SUCCESS finishes the activity with an error.
                            val refreshTokenResult = (viewModels.first().refreshTokenSync(this@AuthWebviewBaseActivity))
                            if(refreshTokenResult == NetworkManager.RefreshTokenResult.SUCCESS){
                                webView?.let {
                                    try {
                                        // Replays the web view's stored url, method and post data.
                                        // If url or method is null, the !! throws
                                        // NullPointerException, and the catch block logs the user
                                        // out instead.
                                        it.loadRequest(it.url!!, it.method!!, it.postData)
                                    }catch (ex:NullPointerException){
                                        // logout the user
                                        UserRepository.logoutUserSync(
                                            it.context,
                                            LicenseRepository.INSTANCE.readLicense(it.context)
                                        )
                                        // NEW_TASK together with CLEAR_TASK removes the existing
                                        // task, so SplashActivity becomes the root after logout.
                                        it.context.startActivity(
                                            android.content.Intent(
                                                it.context,
                                                SplashActivity::class.java
                                            ).setFlags(
                                                Intent.FLAG_ACTIVITY_NEW_TASK
                                                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            )
                                        )
                                    }

                                }
                            } else{
                                // The error extra carries errorParam from the URL.
                                finishWithError(errorParam, "Refresh token failed.")
                            }
                        }
                    } else {
                        // Android's Uri.getQueryParameter throws on non-hierarchical URIs, so such
                        // URIs skip parameter parsing and end the flow with a mapped error code.
                        finishWithError(ErrorModel("ERR-LGN-006").mappedErrorCode, "Not Hierarchical URI!")
                    }
                }
            }
        )
    }

    /**
     * Returns result code 999 with an error and a description extra, which lets callers tell it
     * apart from RESULT_OK (-1) and DEFAULT_CODE (0).
     */
    private fun finishWithError(error:String?, errorDescription:String?){
        val returnIntent = Intent()
        returnIntent.putExtra("AUTHORIZE_SIGNATURE_RESULT_ERROR", error)
        returnIntent.putExtra(
            "AUTHORIZE_SIGNATURE_RESULT_ERROR_DESC",
            errorDescription
        )
        setResult(999, returnIntent)
        finish()
    }

    override fun onBackPressed() {
        // A null webView compares as not true, so the activity finishes instead.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            // The result must be set before finish() so that the caller receives DEFAULT_CODE.
            setResult(DEFAULT_CODE)
            finish()
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The local copies read each abstract property once, before composition, so the content
        // lambda captures these values rather than re-reading the subclass properties on every
        // recomposition.
        val authSignatureUrl = authSignatureUrl
        val redirectUrl = redirectUrl
        val httpRequestMethod = httpRequestMethod
        val postReqData = postReqData
        setPageContents {
            // Show the authorize signature URL in a webView
            // it'll wait for the next redirect URL from the server
            showWebView(authSignatureUrl, redirectUrl, httpRequestMethod, postReqData)
            // Receives baseViewModel, the same model that the web view's loading errors are
            // written to.
            showWebviewAlert(baseViewModel)
        }
    }

}
