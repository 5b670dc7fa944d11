/*
 * Callbacks for cancelling, and for a page failing or finishing loading, each given the activity
 * involved.
 */
package com.syvoto.mobile.igsmart.view.auth;

import com.syvoto.mobile.igsmart.view.BaseActivity;

public interface AuthWebViewCallback {
    void onCancel();
    void onPageError(BaseActivity target, String errorMessage, String errorCode);
    void onPageLoaded(BaseActivity target, String url);
}
