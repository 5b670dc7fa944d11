/*
 * Keeps two composable lambdas as static fields, each wrapping a distinct shared block under its
 * own key, so callers reuse one instance of each rather than allocating new lambdas.
 */
package com.syvoto.mobile.igsmart.view.home;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class HomeCardLayouts {
    public static final ComposableLambdaImpl cardLayoutContent = new ComposableLambdaImpl(2043908765, false, ComposableSingletons$HomeCardLayoutsKt$lambda_1$1.INSTANCE);
    public static final ComposableLambdaImpl cardLayoutSecondContent = new ComposableLambdaImpl(-623911561, false, ComposableSingletons$HomeCardLayoutsKt$lambda_2$1.INSTANCE);
}
