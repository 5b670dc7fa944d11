/*
 * Holds one composable lambda in a static field, so all references share the same object.
 */
package com.syvoto.mobile.igsmart.view.profile;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ProfileComposables {
    public static final ComposableLambdaImpl profileContent = new ComposableLambdaImpl(660865419, false, ComposableSingletons$ProfileActivityKt$lambda_1$1.INSTANCE);
}
