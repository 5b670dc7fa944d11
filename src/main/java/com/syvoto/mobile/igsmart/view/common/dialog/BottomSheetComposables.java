/*
 * Builds one Compose lambda wrapper at class load around a shared lambda instance, so every caller
 * reuses the same object.
 */
package com.syvoto.mobile.igsmart.view.common.dialog;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class BottomSheetComposables {
    public static final ComposableLambdaImpl bottomSheetLambda1;

    static {
        ComposableSingletons$BottomSheetKt$lambda_1$1 lambda1 = ComposableSingletons$BottomSheetKt$lambda_1$1.INSTANCE;
        bottomSheetLambda1 = new ComposableLambdaImpl(-63008956, false, lambda1);
    }
}
