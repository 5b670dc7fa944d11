/*
 * Holds one flag value that is computed once when the class loads: PendingIntent.FLAG_IMMUTABLE on
 * API 23 and above, and 0 below that.
 */
package app.compat;

import android.app.PendingIntent;
import android.os.Build;

public abstract class PendingIntentFlags {
    public static final int immutableFlag;

    static {
        //noinspection ConstantConditions
        immutableFlag = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
