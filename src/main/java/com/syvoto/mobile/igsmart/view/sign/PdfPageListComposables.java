/*
 * Keeps a single composable lambda as a static field, so every composition that uses it receives
 * the same instance.
 */
package com.syvoto.mobile.igsmart.view.sign;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PdfPageListComposables {
    public static final ComposableLambdaImpl pdfPageListContent = new ComposableLambdaImpl(2126847483, false, ComposableSingletons$PdfPageListKt$lambda_1$1.INSTANCE);
}
