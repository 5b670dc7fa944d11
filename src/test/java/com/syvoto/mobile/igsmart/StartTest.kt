/*
 * Checks that the app refuses to start without its licence file. The launcher activity must be the
 * splash screen, and its setup must throw. The cause chain must hold a FileNotFoundException
 * naming the licence file. The last check makes sure no next activity was started, so start-up
 * stopped before routing anywhere.
 */
package com.syvoto.mobile.igsmart

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.syvoto.mobile.igsmart.view.SplashActivity
import java.io.FileNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** No licence ships: the launcher's start-up reads it, fails, and the app goes no further. */
    @Test
    fun launcherRefusesWithoutLicence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher must be the splash screen; otherwise the refusal below would be checked on
        // some other activity.
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val activity = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val failure = assertThrows(Throwable::class.java) { Robolectric.buildActivity(activity, launch).setup() }

        // Walks the cause chain to its first FileNotFoundException; if there is none, first()
        // throws and the test fails.
        val missing = generateSequence(failure) { it.cause }.filterIsInstance<FileNotFoundException>().first()
        assertTrue(missing.message!!.contains("igsmart-license.json"))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
