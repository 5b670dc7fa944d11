/*
 * Gathers app, device and process details from the package manager and build constants into a `b`
 * object, and builds a static `Z0_2` at class load from an encoder configuration with six class
 * registrations. The method reads package info, picks a version label, then finds the current
 * process by pid in the list from `u_2.a`, building an entry from the process name when none
 * matches. Checked exceptions are rethrown unchecked through sneakyThrow.
 */
package com.google.firebase.sessions;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

import n2.Z0_2;

public final class z_2 {
    public static final z_2 a = new z_2();
    public static final Z0_2 b_2;

    static {
        y3.d_2 encoderConfig = new y3.d_2();
        encoderConfig.a(y_2.class, g_2.a);
        encoderConfig.a(D_2.class, h_2.a);
        encoderConfig.a(i_2.class, e_2.a);
        encoderConfig.a(b.class, d_2.a);
        encoderConfig.a(a_2.class, c_2.a);
        encoderConfig.a(p_2.class, f.a);
        encoderConfig.d = true;
        b_2 = new Z0_2(9, encoderConfig);
    }

    public static b a(X2.f dependencies) {
        try {
            dependencies.a();
            Context context = dependencies.a;
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String versionCode;
            // getLongVersionCode exists only from API 28, so older releases fall back to the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = String.valueOf(packageInfo.getLongVersionCode());
            } else {
                versionCode = String.valueOf(packageInfo.versionCode);
            }
            dependencies.a();
            String appId = dependencies.c.b;
            String deviceModel = Build.MODEL;
            String osVersion = Build.VERSION.RELEASE;
            LogEnvironment logEnvironment = LogEnvironment.LOG_ENVIRONMENT_PROD;
            String versionName = packageInfo.versionName;
            // When versionName is null, the version code doubles as the display version; for
            // example, a null name with code 42 gives "42".
            String displayVersion = versionName == null ? versionCode : versionName;
            String manufacturer = Build.MANUFACTURER;
            dependencies.a();
            int pid = android.os.Process.myPid();

            // Look for the details of the current process among the app's processes
            Iterator iterator = u_2.a(context).iterator();
            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (((p_2) candidate).b != pid);
            p_2 processDetails = (p_2) candidate;
            if (processDetails == null) {
                // Not found, so build them from the process name
                int sdkInt = Build.VERSION.SDK_INT;
                String processName;
                if (sdkInt >= 33) {
                    processName = android.os.Process.myProcessName();
                } else if (sdkInt < 28 || (processName = Application.getProcessName()) == null) {
                    processName = V1.b.d();
                    if (processName == null) {
                        processName = "";
                    }
                }
                processDetails = new p_2(processName, pid, 0, false);
            }
            dependencies.a();
            ArrayList appProcessDetails = u_2.a(context);
            a_2 applicationInfo = new a_2(packageName, displayVersion, versionCode, manufacturer, processDetails, appProcessDetails);
            return new b(appId, deviceModel, osVersion, logEnvironment, applicationInfo);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
