/*
 * Stores one composable lambda in a static field, built once so all callers share that single
 * object.
 */
package com.syvoto.mobile.igsmart.view.sign;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ShowDocumentComposables {
    public static final ComposableLambdaImpl showDocumentContent = new ComposableLambdaImpl(375466296, false, ComposableSingletons$ShowDocumentActivityKt$lambda_1$1.INSTANCE);
}
