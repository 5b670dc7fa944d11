/*
 * Builds one Compose lambda wrapper at class load around a shared lambda instance, so callers
 * reuse a single object.
 */
package com.syvoto.mobile.igsmart.view.common.dialog;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class AlertComposables {
    public static final ComposableLambdaImpl alertLambda1;

    static {
        ComposableSingletons$AlertKt$lambda_1$1 lambda1 = ComposableSingletons$AlertKt$lambda_1$1.INSTANCE;
        alertLambda1 = new ComposableLambdaImpl(1912537325, false, lambda1);
    }
}
