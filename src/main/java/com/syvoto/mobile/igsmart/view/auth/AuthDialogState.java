package com.syvoto.mobile.igsmart.view.auth;

import base.ResourceUtils;

/**
 * Only the two shared instances exist. Having no fields, they differ only by reference.
 */
public final class AuthDialogState extends ResourceUtils {
    public static final AuthDialogState success = new AuthDialogState();
    public static final AuthDialogState failure = new AuthDialogState();
}
