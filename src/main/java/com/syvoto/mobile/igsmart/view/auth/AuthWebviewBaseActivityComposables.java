/*
 * Builds three Compose lambda wrappers once, when the class loads. Each wraps the shared INSTANCE
 * of its own lambda class, so every caller reads the same static object instead of building a new
 * one.
 */
package com.syvoto.mobile.igsmart.view.auth;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class AuthWebviewBaseActivityComposables {
    public static final ComposableLambdaImpl authBaseLambda1;
    public static final ComposableLambdaImpl authBaseLambda2;
    public static final ComposableLambdaImpl authBaseLambda3;

    static {
        ComposableSingletons$AuthWebviewBaseActivityKt$lambda_1$1 lambda1 = ComposableSingletons$AuthWebviewBaseActivityKt$lambda_1$1.INSTANCE;
        // Each wrapper gets its own integer key and false as its tracked flag; the other two
        // follow the same pattern.
        authBaseLambda1 = new ComposableLambdaImpl(-1374254518, false, lambda1);
        ComposableSingletons$AuthWebviewBaseActivityKt$lambda_2$1 lambda2 = ComposableSingletons$AuthWebviewBaseActivityKt$lambda_2$1.INSTANCE;
        authBaseLambda2 = new ComposableLambdaImpl(954726024, false, lambda2);
        ComposableSingletons$AuthWebviewBaseActivityKt$lambda_3$1 lambda3 = ComposableSingletons$AuthWebviewBaseActivityKt$lambda_3$1.INSTANCE;
        authBaseLambda3 = new ComposableLambdaImpl(440162967, false, lambda3);
    }
}
