/*
 * Builds five Compose lambda wrappers once, when the class loads. Each wraps the shared INSTANCE
 * of its own lambda class, so every use reads the same static object rather than creating a new
 * one.
 */
package com.syvoto.mobile.igsmart.view.common;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class TopBarComposables {
    public static final ComposableLambdaImpl topBarLambda1;
    public static final ComposableLambdaImpl topBarLambda2;
    public static final ComposableLambdaImpl topBarLambda3;
    public static final ComposableLambdaImpl topBarLambda4;
    public static final ComposableLambdaImpl topBarLambda5;

    static {
        ComposableSingletons$TopBarKt$lambda_1$1 lambda1 = ComposableSingletons$TopBarKt$lambda_1$1.INSTANCE;
        // Every wrapper gets its own integer key and false as its tracked flag, and the other four
        // follow this same pattern.
        topBarLambda1 = new ComposableLambdaImpl(-1106164688, false, lambda1);
        ComposableSingletons$TopBarKt$lambda_2$1 lambda2 = ComposableSingletons$TopBarKt$lambda_2$1.INSTANCE;
        topBarLambda2 = new ComposableLambdaImpl(-1098840731, false, lambda2);
        ComposableSingletons$TopBarKt$lambda_3$1 lambda3 = ComposableSingletons$TopBarKt$lambda_3$1.INSTANCE;
        topBarLambda3 = new ComposableLambdaImpl(576307131, false, lambda3);
        ComposableSingletons$TopBarKt$lambda_4$1 lambda4 = ComposableSingletons$TopBarKt$lambda_4$1.INSTANCE;
        topBarLambda4 = new ComposableLambdaImpl(1543412582, false, lambda4);
        ComposableSingletons$TopBarKt$lambda_5$1 lambda5 = ComposableSingletons$TopBarKt$lambda_5$1.INSTANCE;
        topBarLambda5 = new ComposableLambdaImpl(1853237060, false, lambda5);
    }
}
