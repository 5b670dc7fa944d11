package app.process

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import m3.U_2
import p1.d_2

object ProcessLogger {

    /**
     * Importance defaults to 0, and the d flag is always false here, unlike in listAppProcesses.
     */
    fun buildInfo(
        processName: String, pid: Int, importance: Int = 0,
    ): U_2 {
        val builder = d_2()
        builder.a = processName
        builder.b_2 = pid
        builder.c = importance
        builder.d = false
        return builder.c()
    }

    /*
    collect info about this app's processes, like name, pid, importance...
     */
    fun listAppProcesses(context: Context): List<U_2> {
        val uid = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName
        val actManager: ActivityManager? =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // If the service is missing or runningAppProcesses returns null, the result is an empty
        // list instead of a failure.
        val allProcesses: List<ActivityManager.RunningAppProcessInfo?> =
            actManager?.runningAppProcesses ?: emptyList()

        // Only processes running under this app's uid are kept. Null entries are dropped first.
        val appProcesses: List<ActivityManager.RunningAppProcessInfo> =
            allProcesses.filterNotNull().filter { it.uid == uid }

        val builtProcesses: MutableList<U_2> = arrayListOf<U_2>()
        for (info: ActivityManager.RunningAppProcessInfo in appProcesses) {
            val builder = d_2()
            // A null processName aborts the whole listing with NullPointerException rather than
            // skipping that entry.
            builder.a = info.processName ?: throw NullPointerException("Null processName")
            builder.b_2 = info.pid
            builder.c = info.importance
            // This is true only for the entry whose name equals the app's main process name.
            builder.d = info.processName == currentProcessName
            builtProcesses += builder.c()
        }
        return builtProcesses
    }

    /*
     * INFO and higher levels are always logged; lower ones only when enabled for the tag
     */
    private fun isLoggable(level: Int): Boolean {
        // For example, WARN always passes, while DEBUG and VERBOSE need the tag enabled at that
        // level.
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
