package com.syvoto.mobile.igsmart;

import android.app.Application;
import android.content.Context;

/**
 * Application subclass; callers that name it IgSmartApplication read its application context.
 */
public final class IgSmartApp extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
