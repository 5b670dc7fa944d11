/*
 * Builds two Compose lambda wrappers once, at class load, each around the shared INSTANCE of its
 * own lambda class, so callers reuse fixed objects.
 */
package com.syvoto.mobile.igsmart.view.common.dialog;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class LoadingDialogComposables {
    public static final ComposableLambdaImpl loadingDialogLambda1;
    public static final ComposableLambdaImpl loadingDialogLambda2;

    static {
        ComposableSingletons$LoadingDialogKt$lambda_1$1 lambda1 = ComposableSingletons$LoadingDialogKt$lambda_1$1.INSTANCE;
        // Both wrappers take distinct integer keys and false as the tracked flag.
        loadingDialogLambda1 = new ComposableLambdaImpl(-1980837841, false, lambda1);
        ComposableSingletons$LoadingDialogKt$lambda_2$1 lambda2 = ComposableSingletons$LoadingDialogKt$lambda_2$1.INSTANCE;
        loadingDialogLambda2 = new ComposableLambdaImpl(442743315, false, lambda2);
    }
}
