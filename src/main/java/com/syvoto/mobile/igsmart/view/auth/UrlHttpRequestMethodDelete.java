/*
 * Holds the one shared instance of an empty AuthSealedState subclass.
 */
package com.syvoto.mobile.igsmart.view.auth;

public final class UrlHttpRequestMethodDelete extends AuthSealedState {
    public static final UrlHttpRequestMethodDelete instance = new UrlHttpRequestMethodDelete();
}
