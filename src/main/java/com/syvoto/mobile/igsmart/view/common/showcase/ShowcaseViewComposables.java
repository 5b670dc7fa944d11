/*
 * Holds one composable lambda in a static field, so every caller that references it reuses the
 * same instance.
 */
package com.syvoto.mobile.igsmart.view.common.showcase;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ShowcaseViewComposables {
    public static final ComposableLambdaImpl showcaseContent = new ComposableLambdaImpl(-1455433166, false, ComposableSingletons$ShowcaseViewKt$lambda_1$1.INSTANCE);
}
