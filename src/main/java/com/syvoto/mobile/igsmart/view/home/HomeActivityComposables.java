/*
 * Keeps a single composable lambda as a static field, built once and shared by every composition
 * that uses it.
 */
package com.syvoto.mobile.igsmart.view.home;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class HomeActivityComposables {
    public static final ComposableLambdaImpl homeActivityContent = new ComposableLambdaImpl(1442075025, false, ComposableSingletons$HomeActivityKt$lambda_1$1.INSTANCE);
}
