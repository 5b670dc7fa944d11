/*
 * Mirrors WebView page progress into the login view model's loading flag. The flag is set true
 * when a page starts and false once its content becomes visible.
 */
package com.syvoto.mobile.igsmart.view.auth;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvoto.mobile.igsmart.viewModel.auth.LoginViewModel;

public final class AuthWebViewClient extends WebViewClient {
    public final LoginViewModel viewModel;

    public AuthWebViewClient(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // Loading ends at commit-visible rather than page-finished, so the flag clears as soon as
        // new content is drawn.
        this.viewModel.setLoading(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.viewModel.setLoading(true);
    }
}
