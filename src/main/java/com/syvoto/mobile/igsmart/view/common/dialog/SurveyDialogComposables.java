/*
 * Builds two Compose lambda wrappers once, at class load, each around the shared INSTANCE of its
 * own lambda class, so callers reuse fixed objects.
 */
package com.syvoto.mobile.igsmart.view.common.dialog;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SurveyDialogComposables {
    public static final ComposableLambdaImpl surveyDialogLambda1;
    public static final ComposableLambdaImpl surveyDialogLambda2;

    static {
        ComposableSingletons$SurveyDialogKt$lambda_1$1 lambda1 = ComposableSingletons$SurveyDialogKt$lambda_1$1.INSTANCE;
        // Both wrappers take distinct integer keys and false as the tracked flag.
        surveyDialogLambda1 = new ComposableLambdaImpl(-192857740, false, lambda1);
        ComposableSingletons$SurveyDialogKt$lambda_2$1 lambda2 = ComposableSingletons$SurveyDialogKt$lambda_2$1.INSTANCE;
        surveyDialogLambda2 = new ComposableLambdaImpl(-2016045003, false, lambda2);
    }
}
