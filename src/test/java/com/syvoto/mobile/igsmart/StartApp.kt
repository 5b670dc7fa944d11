/*
 * Boots the app's launcher activity under Robolectric, records whether start-up succeeded or where
 * it stopped, and saves a picture of the resulting window. The launch intent from the package
 * manager names the activity class, which is built and driven through setup. Any throwable becomes
 * a text outcome instead of a test failure. The window is then measured, laid out and drawn into a
 * bitmap with native graphics. The PNG and the text report are written under target, and then the
 * report is printed.
 */
package com.syvoto.mobile.igsmart

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import androidx.test.core.app.ApplicationProvider
import com.syvoto.mobile.igsmart.license.LicenseService
import java.io.File
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way a launcher does and reports what it did; not part of the normal test run.
 * Run: mvn -B -ntp -o test -Dtest=StartApp -Dstart=true   (report: target/start-report.txt, screen: target/start-screen.png)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Without -Dstart=true the assumption fails, so the test is reported as skipped, not
        // failed.
        assumeTrue("run with -Dstart=true", System.getProperty("start") == "true")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity class is looked up by the name in the launch intent, so the manifest's
        // launcher activity is the one started.
        val controller = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch)

        val outcome = try {
            // setup drives the activity through create, start and resume. On success the outcome
            // names the activity it started next, or null when it started none.
            controller.setup()
            "started; next screen: ${shadowOf(app).nextStartedActivity?.component?.className}"
        } catch (e: Throwable) {
            val chain = generateSequence(e) { it.cause }.toList()
            // It counts as a licence refusal when any frame of any throwable in the cause chain
            // has a class name starting with the licence service's name, which also takes in its
            // nested classes. The reported cause is the deepest throwable.
            val inLicence = chain.any { t -> t.stackTrace.any { it.className.startsWith(LicenseService::class.java.name) } }
            (if (inLicence) "LICENCE REFUSED: the app stops in ${launch.component!!.className.substringAfterLast('.')}.onCreate and opens no screen.\n" else "stopped in onCreate.\n") +
                "cause: ${chain.last()}"
        }

        // The window is drawn whether setup succeeded or not, so the picture shows the screen in
        // either case.
        val decor = controller.get().window.decorView
        val metrics = app.resources.displayMetrics
        // Measuring with EXACTLY specs at the display size, then laying out to the same bounds,
        // gives the views their size before drawing.
        decor.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(screen))
        // The directory is created relative to the working directory before either file is
        // written.
        File("target").mkdirs()
        File("target/start-screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val report = "IgSmart start: launcher activity ${launch.component!!.className}\n$outcome\nscreen: target/start-screen.png\n"
        File("target/start-report.txt").writeText(report)
        println(report)
    }
}
