/*
 * Keeps two composable lambdas as static singletons, each built once under its own key and reused
 * by every composition that refers to that field.
 */
package com.syvoto.mobile.igsmart.view.photo;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SelectPictureComposables {
    public static final ComposableLambdaImpl selectPictureContent = new ComposableLambdaImpl(1192338641, false, ComposableSingletons$SelectPictureActivityKt$lambda_1$1.INSTANCE);
    public static final ComposableLambdaImpl selectPictureSecondContent = new ComposableLambdaImpl(-79311736, false, ComposableSingletons$SelectPictureActivityKt$lambda_2$1.INSTANCE);
}
