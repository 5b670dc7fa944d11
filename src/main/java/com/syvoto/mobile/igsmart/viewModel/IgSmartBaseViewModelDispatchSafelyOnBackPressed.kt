/*
 * Triggers the activity's back-press dispatcher once its lifecycle is at least STARTED, suspending
 * until then; cancellation and illegal-state errors are printed, not rethrown.
 */
package com.syvoto.mobile.igsmart.viewModel

import androidx.lifecycle.withStarted
import com.syvoto.mobile.igsmart.view.BaseActivity
import java.util.concurrent.CancellationException

suspend fun dispatchSafelyOnBackPressed(activity: BaseActivity) {
    try {
        activity.lifecycle.withStarted { activity.onBackPressedDispatcher.onBackPressed() }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: IllegalStateException) {
        e.printStackTrace()
    }
}
