/*
 * Two shared, field-less instances that callers tell apart only by reference.
 */
package com.syvoto.mobile.igsmart.view.auth;

public final class AuthDialogState {
    public static final AuthDialogState success = new AuthDialogState();
    public static final AuthDialogState failure = new AuthDialogState();
}
