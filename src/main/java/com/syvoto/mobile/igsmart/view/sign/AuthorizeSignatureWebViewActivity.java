/*
 * Supplies the web-view base activity with the four inputs it needs for a signature-authorization
 * request, reading each one from this activity's launch intent extras. Missing or wrongly typed
 * values fall back to defaults: both URLs become an empty string, the HTTP method becomes Get, and
 * the POST body becomes null.
 */
package com.syvoto.mobile.igsmart.view.sign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.syvoto.mobile.igsmart.view.auth.AuthWebviewBaseActivity;
import com.syvoto.mobile.igsmart.view.auth.AuthWebviewHandler;

import androidx.core.content.IntentCompat;

public final class AuthorizeSignatureWebViewActivity extends AuthWebviewBaseActivity {
    @Override
    public final byte[] getPostReqData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getByteArray("AUTHORIZE_SIGNATURE_POST_REQ_DATA_KEY");
        }
        return null;
    }

    @Override
    public final String getRedirectUrl() {
        Bundle extras = getIntent().getExtras();
        // extras.get returns whatever type was stored, so the instanceof check turns a non-String
        // value into the same empty-string fallback as a missing key.
        Object string = extras != null ? extras.get("AUTHORIZE_SIGNATURE_REDIRECT_URL_KEY") : null;
        String str = string instanceof String ? (String) string : null;
        return str == null ? "" : str;
    }

    @Override
    public final AuthWebviewHandler.UrlHttpRequestMethod getHttpRequestMethod() {
        Intent intent = getIntent();
        Object extra;
        // From API 34 the typed lookup returns null for a value of another class. Older releases
        // use the untyped call, and the isInstance check produces the same result, so the cast
        // below cannot fail.
        if (Build.VERSION.SDK_INT >= 34) {
            extra = IntentCompat.getParcelableExtra(intent, "AUTHORIZE_SIGNATURE_HTTP_METHOD_KEY", AuthWebviewHandler.UrlHttpRequestMethod.class);
        } else {
            extra = intent.getParcelableExtra("AUTHORIZE_SIGNATURE_HTTP_METHOD_KEY");
            if (!AuthWebviewHandler.UrlHttpRequestMethod.class.isInstance(extra)) {
                extra = null;
            }
        }
        AuthWebviewHandler.UrlHttpRequestMethod requestMethod = (AuthWebviewHandler.UrlHttpRequestMethod) extra;
        return requestMethod == null ? AuthWebviewHandler.UrlHttpRequestMethod.Get.INSTANCE : requestMethod;
    }

    @Override
    public final String getAuthSignatureUrl() {
        Bundle extras = getIntent().getExtras();
        Object string = extras != null ? extras.get("AUTHORIZE_SIGNATURE_URL_KEY") : null;
        String str = string instanceof String ? (String) string : null;
        return str == null ? "" : str;
    }
}
