/*
 * Shows the page at the privacy_url string resource in a full-screen WebView hosted by Compose.
 * One lazily created LoginViewModel is reported through getViewModels, given to the web view
 * client, and set to loading before the URL loads. JavaScript is off, and zoom works without
 * on-screen controls.
 */
package com.syvoto.mobile.igsmart.view.auth

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.setPageContents
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.viewModel.auth.LoginViewModel

class PrivacyActivity: BaseActivity() {

    // ViewModels
    val loginViewModel : LoginViewModel by lazy { createViewModel(this, LoginViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setPageContents {
            PrivacyWebView(loginViewModel) {}
        }
    }

    override fun getViewModels(): List<IgSmartBaseViewModel> {
        return listOf(loginViewModel)
    }

    @Composable
    fun PrivacyWebView(loginViewModel: LoginViewModel, onWebViewInstanced: (WebView) -> Unit) {
        val ctx = LocalContext.current

        val privacyUrl = ctx.getString(R.string.privacy_url)
        val webView = WebView(ctx).apply {
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            settings.apply {
                builtInZoomControls = true
                displayZoomControls = false
                useWideViewPort = true
                javaScriptEnabled = false
                setSupportZoom(true)
            }
            // Page events go to AuthWebViewClient, which gets the same view model that is put into
            // the loading state below.
            webViewClient = AuthWebViewClient(loginViewModel)

            loginViewModel.setLoading(true)
            loadUrl(privacyUrl)
        }
        // Hands the configured WebView to the caller before it is placed in the layout; onCreate
        // passes an empty lambda.
        onWebViewInstanced.invoke(webView)

        // The factory returns the WebView already built above, and update loads the same URL again
        // each time AndroidView runs it.
        AndroidView(
            factory = { webView },
            update = {
                webView.loadUrl(privacyUrl)
            }
        )
    }

}
