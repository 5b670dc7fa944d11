package com.syvoto.mobile.igsmart.view.common

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.auth.AuthWebviewHandler.UrlHttpRequestMethod

private const val TAG = "IGWebView"

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebView(
    urlToLoad: String,
    httpReqMethod: UrlHttpRequestMethod,
    postReqData: ByteArray?,
    // A callback to get webview instance without having to keep a reference of it
    onWebViewInstanced: (IgWebView) -> Unit,
    onLoadingStateChanged: (Boolean) -> Unit,
    onLoadingError: (ErrorModel) -> Unit,
    onUrlChanged: (newUrl: Uri?) -> Unit
) {
    val context = LocalContext.current
    Log.d(TAG, "Loading url: $urlToLoad")
    val webView = remember { IgWebView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        settings.apply {
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            javaScriptEnabled = true
            setSupportZoom(true)
        }
        webViewClient = IgWebViewClient(
            onLoadingStateChanged,
            context,
            onLoadingError,
            onUrlChanged
        )
    } }

    // The lookup uses the URL about to load, so the log reflects the cookies stored for that
    // request.
    val cookie = CookieManager.getInstance().getCookie(urlToLoad)
    // Only whether a cookie exists is logged, never its value
    Log.d(TAG, "COOKIE => " + (if (cookie.isNullOrEmpty()) "none" else "present"))

    // The instance is handed out before AndroidView attaches it, so callers can drive it without
    // keeping a reference here.
    onWebViewInstanced(webView)

    // The request is issued once from factory, so recomposition does not repeat it.
    AndroidView(
        factory = {
            // Loading is reported before the request is issued. The client set above reports later
            // changes through the same callback.
            onLoadingStateChanged(true)
            webView.loadRequest(urlToLoad, httpReqMethod, postReqData)
            webView
        }
    )
}
