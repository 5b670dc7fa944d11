package com.syvoto.mobile.igsmart;

import android.app.Application;

/**
 * Application subclass with no overrides; it behaves as the platform default.
 */
public final class IgSmartApp extends Application {
}
