/*
 * Holds one composable lambda in a static field, created once and reused wherever it is
 * referenced.
 */
package com.syvoto.mobile.igsmart.view.sign;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class P7MSignComposables {
    public static final ComposableLambdaImpl p7mSignContent = new ComposableLambdaImpl(1301892122, false, ComposableSingletons$P7MSignActivityKt$lambda_1$1.INSTANCE);
}
