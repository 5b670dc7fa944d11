/*
 * Builds Crashlytics ProcessDetails records and writes log lines under the fixed
 * FirebaseCrashlytics tag. listAppProcesses asks ActivityManager for running processes, keeps
 * those sharing this app's uid and flags the one named like the app's default process, while
 * buildInfo makes one record from caller values. Each log helper first passes its level through
 * isLoggable. The object keeps no state, so its calls may come in any order.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails

object ProcessLogger {

    /**
     * Importance defaults to 0, and the default-process flag is always false here, unlike in listAppProcesses.
     */
    fun buildInfo(
        processName: String, pid: Int, importance: Int = 0,
    ): ProcessDetails {
        val builder = ProcessDetails.builder()
        builder.setProcessName(processName)
        builder.setPid(pid)
        builder.setImportance(importance)
        builder.setDefaultProcess(false)
        return builder.build()
    }

    /*
    collect info about this app's processes, like name, pid, importance...
     */
    fun listAppProcesses(context: Context): List<ProcessDetails> {
        // Only processes whose uid equals this app's uid are kept, so other apps' processes never
        // appear in the result.
        val uid = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName
        val actManager: ActivityManager? =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager and a null process list both become an empty list, giving an
        // empty result.
        val allProcesses: List<ActivityManager.RunningAppProcessInfo?> =
            actManager?.runningAppProcesses ?: emptyList()

        val appProcesses: List<ActivityManager.RunningAppProcessInfo> =
            allProcesses.filterNotNull().filter { it.uid == uid }

        val builtProcesses: MutableList<ProcessDetails> = arrayListOf<ProcessDetails>()
        for (info: ActivityManager.RunningAppProcessInfo in appProcesses) {
            val builder = ProcessDetails.builder()
            // One null processName throws and aborts the whole call, so no partial list is
            // returned.
            builder.setProcessName(info.processName ?: throw NullPointerException("Null processName"))
            builder.setPid(info.pid)
            builder.setImportance(info.importance)
            // With a default name of "main", a process "main" gets true and "main:sync" gets
            // false.
            builder.setDefaultProcess(info.processName == currentProcessName)
            builtProcesses += builder.build()
        }
        return builtProcesses
    }

    /*
     * INFO and higher levels are always logged; lower ones only when enabled for the tag
     */
    private fun isLoggable(level: Int): Boolean {
        // With the standard constants INFO is 4, so WARN (5) passes at once, while DEBUG (3) and
        // VERBOSE (2) depend on the tag being enabled.
        return level >= Log.INFO
                || Log.isLoggable("FirebaseCrashlytics", level)
    }

    fun logDebug(message: String) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null)
        }
    }

    fun logWarning(message: String, throwable: Exception?) {
        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", message, throwable)
        }
    }

    fun logVerbose(message: String) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
    }

}
