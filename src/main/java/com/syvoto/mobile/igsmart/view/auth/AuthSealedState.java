/*
 * Empty abstract base; UrlHttpRequestMethodDelete extends it with a shared instance.
 */
package com.syvoto.mobile.igsmart.view.auth;

public abstract class AuthSealedState {
}
