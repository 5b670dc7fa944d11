/*
 * Holds three composable lambdas as static singletons, each wrapping a shared lambda body under
 * its own fixed integer key, so each wrapper is built once at class load and every caller reuses
 * the same instance.
 */
package com.syvoto.mobile.igsmart.view.survey;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SurveyComposables {

    public static final ComposableLambdaImpl lambda1 = new ComposableLambdaImpl(1457470395, false, ComposableSingletons$SurveyWebViewActivityKt$lambda_1$1.INSTANCE);

    public static final ComposableLambdaImpl lambda2 = new ComposableLambdaImpl(-1679964611, false, ComposableSingletons$SurveyWebViewActivityKt$lambda_2$1.INSTANCE);

    public static final ComposableLambdaImpl lambda3 = new ComposableLambdaImpl(759206798, false, ComposableSingletons$SurveyWebViewActivityKt$lambda_3$1.INSTANCE);
}
