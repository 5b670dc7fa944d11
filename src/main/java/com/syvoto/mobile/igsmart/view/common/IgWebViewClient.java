/*
 * Relays WebView events to three caller-supplied callbacks. The first receives a loading flag, set
 * true when a page starts and false once it is visible or fails. The second receives an ErrorModel
 * for main-frame load errors, chosen by whether the network check reports the device online, and
 * the third receives the URI of each navigation the WebView asks about.
 */
package com.syvoto.mobile.igsmart.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.GsonBuilder;
import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.networking.NetworkManager;

import kotlin.jvm.functions.Function1;

public final class IgWebViewClient extends WebViewClient {
    public final Function1 loadingCallback;
    public final Context context;
    public final Function1 errorCallback;
    public final Function1 urlCallback;

    public IgWebViewClient(Function1 loadingCallback, Context context, Function1 errorCallback, Function1 urlCallback) {
        this.loadingCallback = loadingCallback;
        this.context = context;
        this.errorCallback = errorCallback;
        this.urlCallback = urlCallback;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        this.loadingCallback.invoke(Boolean.FALSE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("IGWebView", "onPageStarted: " + url);
        this.loadingCallback.invoke(Boolean.TRUE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.e("IGWebView", "onReceivedError error:" + (error != null ? new GsonBuilder().setPrettyPrinting().create().toJson(error) : null) + " request: " + (request != null ? new GsonBuilder().setPrettyPrinting().create().toJson(request) : null));
        // Errors for subresources are only logged; a null request counts as a main-frame error and
        // goes on to the callbacks.
        if (request != null && !request.isForMainFrame()) {
            return;
        }
        ErrorModel errorModel;
        // No network gives ERR-1002 and an available network gives ERR-1003; if the check itself
        // throws, ERR-LGN-005 is reported instead.
        try {
            if (!NetworkManager.INSTANCE.isNetworkAvailable(this.context)) {
                errorModel = new ErrorModel("ERR-1002");
            } else {
                errorModel = new ErrorModel("ERR-1003");
            }
        } catch (Exception e) {
            errorModel = new ErrorModel("ERR-LGN-005");
        }
        // The error is delivered before loading is cleared, so a failed page always ends with the
        // loading flag false.
        this.errorCallback.invoke(errorModel);
        this.loadingCallback.invoke(Boolean.FALSE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request != null ? request.getUrl() : null;
        // The callback only observes the URI, which is null when the request is; the return value
        // comes from the base class, so the callback cannot stop the navigation.
        this.urlCallback.invoke(uri);
        return super.shouldOverrideUrlLoading(view, request);
    }
}
