/*
 * Keeps three composable lambdas as static singletons, each wrapping a different shared block
 * under its own key. Callers reference these fields instead of creating new lambda objects, so
 * composition sees the same instance every time.
 */
package com.syvoto.mobile.igsmart.view.sign;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class BaseFileSignerComposables {
    public static final ComposableLambdaImpl baseFileSignerContent = new ComposableLambdaImpl(-2056549266, false, ComposableSingletons$BaseFileSignerActivityKt$lambda_1$1.INSTANCE);
    public static final ComposableLambdaImpl baseFileSignerSecondContent = new ComposableLambdaImpl(-572825316, false, ComposableSingletons$BaseFileSignerActivityKt$lambda_2$1.INSTANCE);
    public static final ComposableLambdaImpl baseFileSignerThirdContent = new ComposableLambdaImpl(-1257055621, false, ComposableSingletons$BaseFileSignerActivityKt$lambda_3$1.INSTANCE);
}
