/*
 * Launch activity: it installs the system splash screen, initializes the app, and then hands off
 * to the next screen from a pre-draw listener on its content view. It has no view models, so
 * BaseActivity wires none.
 */
package com.syvoto.mobile.igsmart.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syvoto.mobile.igsmart.generics.AppInitializer;

import java.util.List;

import kotlin.collections.EmptyList;

import androidx.core.splashscreen.SplashScreen;

/**
 * Activity that launch the first preview when the device open the application.
 */
@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // An IllegalStateException from installSplashScreen is logged and recorded, and
            // startup continues.
            if (Build.VERSION.SDK_INT >= 31) {
                SplashScreen.installSplashScreen(this);
            } else {
                SplashScreen.installSplashScreen(this);
            }
        } catch (IllegalStateException e) {
            // Log the failure and report it to Crashlytics
            Log.e("Utils", "logOnFirebase: ".concat(String.valueOf(e)), e);
            FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
            // Without the Crashlytics component the failure escapes as a NullPointerException
            // instead of being recorded.
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            crashlytics.recordException(e);
        }

        // Runs after the splash screen is installed and before the listener can start the next
        // screen.
        AppInitializer.initializeApp(this.getApplicationContext());
        final View view = findViewById(android.R.id.content);
        // The choice of next screen waits until the content is about to draw for the first time.
        view.getViewTreeObserver().addOnPreDrawListener(new SplashPreDrawListener(this, view));
    }

    @Override
    public final List getViewModels() {
        return EmptyList.INSTANCE;
    }
}
