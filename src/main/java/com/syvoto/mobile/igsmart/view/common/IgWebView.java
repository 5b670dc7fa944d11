/*
 * Loads a page by request method. A GET goes through loadUrl, adding a bearer Authorization header
 * when a logged-in user is found, and a POST goes through postUrl with the given body. Each call
 * first records its url, method and body in public fields.
 */
package com.syvoto.mobile.igsmart.view.common;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.syvoto.mobile.igsmart.db.entities.UserEntity;
import com.syvoto.mobile.igsmart.db.repo.UserRepository;
import com.syvoto.mobile.igsmart.view.auth.AuthWebviewHandler;

import java.util.Collections;

import kotlin.Pair;

public final class IgWebView extends WebView {
    public String url;
    public AuthWebviewHandler.UrlHttpRequestMethod method;
    public byte[] postData;

    public IgWebView(Context context) {
        super(context);
    }

    public final void loadRequest(String url, AuthWebviewHandler.UrlHttpRequestMethod method, byte[] data) {
        // The fields take the caller's values before any branch, so postData stays null even when
        // an empty body is sent; a method matching neither singleton only updates these fields.
        this.url = url;
        this.method = method;
        this.postData = data;
        if (method.equals(AuthWebviewHandler.UrlHttpRequestMethod.Get.INSTANCE)) {
            Log.d("IGWebView", "getRequest: ".concat(url));
            UserEntity loggedUser = UserRepository.INSTANCE.getLoggedUserSync(getContext());
            if (loggedUser != null) {
                // The header value is "Bearer " followed by the stored access token; with no
                // logged-in user the page loads with no extra header.
                Pair<String, String> pair = new Pair<>("Authorization", "Bearer " + loggedUser.accessToken);
                this.loadUrl(url, Collections.singletonMap(pair.getFirst(), pair.getSecond()));
            } else {
                this.loadUrl(url);
            }
        } else if (method.equals(AuthWebviewHandler.UrlHttpRequestMethod.Post.INSTANCE)) {
            Log.d("IGWebView", "postRequest: " + url + " with data: " + data);
            if (data == null) {
                data = new byte[0];
            }
            this.postUrl(url, data);
        }
    }
}
