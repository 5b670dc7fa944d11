/*
 * Drives the profile screen under Robolectric against local servers, which are started and signed
 * into before each test. Each test launches the activity through open(), which records the
 * scenario so that tearDown can close it before the servers stop. The picture test takes the
 * intent the profile screen starts for a result and launches the real picture screen with it. It
 * answers that screen with a PNG from the file provider and sends the crop result back, then
 * checks the stored file through the view model and the user repository. The other tests check the
 * support mail with and without a mail app, and what logout leaves behind both locally and on the
 * server.
 */
package com.syvoto.mobile.igsmart.view.profile

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.content.FileProvider
import androidx.core.content.IntentCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.SplashActivity
import com.syvoto.mobile.igsmart.view.photo.SelectPictureActivity
import com.syvoto.mobile.igsmart.view.photo.SelectPictureContract
import com.syvoto.mobile.igsmart.viewModel.profile.ProfileViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.BehindTheLicence
import testsupport.LocalServers

/** The profile screen behind the licence (logout reads it again), with a logged user. */
@RunWith(testsupport.CaesiumSharingRunner::class) // reaches the image compressor (see CaesiumSharingRunner)
@Config(shadows = [BehindTheLicence::class], instrumentedPackages = [BehindTheLicence.PACKAGE])
class ProfileActivityTest {
    /**
     * An empty rule launches no activity, so each test launches ProfileActivity through
     * ActivityScenario and the rule only finds and drives the Compose nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Set by open() so tearDown closes whichever activity a test launched; the null check in
     * tearDown skips it when a test stopped before open() ran.
     */
    private var scenario: ActivityScenario<ProfileActivity>? = null
    /**
     * Kept from setUp so the logout test can show that the server no longer accepts it.
     */
    private var accessToken = ""

    @Before
    fun setUp() {
        // The servers come up first because the sign-in talks to them.
        LocalServers.start()
        accessToken = LocalServers.signIn().accessToken
    }

    @After
    fun tearDown() {
        scenario?.close()
        LocalServers.stop()
    }

    private fun open() = ActivityScenario.launch(ProfileActivity::class.java).also { scenario = it }

    /**
     * The view model is read inside onActivity, on the main thread. The first entry of
     * getViewModels() must be the ProfileViewModel, or the cast fails the test.
     */
    private fun ActivityScenario<ProfileActivity>.viewModel(): ProfileViewModel {
        var vm: ProfileViewModel? = null
        onActivity { vm = it.getViewModels()[0] as ProfileViewModel }
        return vm!!
    }

    /**
     * The clickable node that shares a parent with the user's name text; the same matcher finds it
     * whether or not a picture is set.
     */
    private val picture get() = compose.onNode(hasClickAction() and hasAnySibling(hasText("Mario Rossi")))

    @Test
    fun showsTheUserAndSetsAndRemovesThePicture() {
        val scenario = open()
        compose.onNodeWithText("Mario Rossi").assertExists()
        compose.onNodeWithText("mario.rossi@example.com").assertExists()

        // No picture yet: the tap opens the picture screen; it picks a photo and crops it.
        picture.performClick()
        var toPicture: Intent? = null
        // Robolectric does not start the activity; it queues the intent, and
        // nextStartedActivityForResult takes that intent off the queue.
        scenario.onActivity { toPicture = shadowOf(it).nextStartedActivityForResult.intent }
        // A profile picture keeps no transparency (that is for signature images).
        assertFalse(IntentCompat.getParcelableExtra(toPicture!!, "SELECT_PICTURE_INPUT_EXTRAS_KEY", SelectPictureContract.Input::class.java)!!.isSignature)
        val photo = File(ctx.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The picture screen is launched with the profile screen's own intent, so it receives the
        // same input extras.
        val crop = ActivityScenario.launchActivityForResult<SelectPictureActivity>(toPicture!!)
        // The picture screen's own request for a photo is answered with RESULT_OK and a content
        // URI for the PNG under the app's file provider authority.
        crop.onActivity { shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(ctx, ctx.getString(R.string.documents_provider_authority), photo))) }
        compose.onNodeWithText(ctx.getString(R.string.okbtn)).performClick()
        // The crop counts as done once the picture screen is finishing; the check is polled for up
        // to 10 seconds.
        compose.waitUntil(10_000) { var done = false; crop.onActivity { done = it.isFinishing }; done }
        // Robolectric does not deliver the result by itself, so the crop's code and data are
        // handed to the profile activity as the answer to its original request.
        scenario.onActivity { shadowOf(it).receiveResult(toPicture, crop.result.resultCode, crop.result.resultData) }
        val vm = scenario.viewModel()
        // Idling the main looper lets queued work run between checks; userFlow turning non-null
        // marks the saved picture.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); vm.userFlow.value != null }
        // The stored URI's path is read as a file path; the !! operators fail the test if no
        // picture was recorded.
        val stored = File(runBlocking { UserRepository.getUserProfilePictureUri(ctx) }!!.path!!)
        assertTrue(stored.exists())

        // With a picture the tap offers change or remove; remove deletes it and the placeholder returns.
        picture.performClick()
        compose.onNodeWithText(ctx.getString(R.string.option_title_remove_profile_picture)).performClick()
        // Removal is awaited the same way, this time for userFlow to return to null.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); vm.userFlow.value == null }
        assertFalse(stored.exists())
        assertNull(runBlocking { UserRepository.getUserProfilePictureUri(ctx) })
        picture.performClick()
        // With the picture gone, the tap starts the same picture screen again, compared by
        // component.
        scenario.onActivity { assertEquals(toPicture!!.component, shadowOf(it).nextStartedActivityForResult.intent.component) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, so the tap lands on the link's characters
    fun needSupportMailsTheSupportOrShowsTheGenericError() {
        val scenario = open()
        val vm = scenario.viewModel()
        val support = compose.onNodeWithText(ctx.getString(R.string.profile_need_support))
        support.performScrollTo().performClick() // no mail app
        // With no app resolving the support intent, the view model holds the generic error; only
        // the mapped codes are compared.
        assertEquals(ErrorModel().asGeneric().mappedErrorCode, vm.error.value?.mappedErrorCode)
        // Dismisses the error dialog before the second tap.
        compose.onNodeWithText("OK").performClick()
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        // The registered resolver lets the mailto SENDTO intent find an app; its package and class
        // names only need to exist.
        shadowOf(ctx.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
        support.performClick()
        var sent: Intent? = null
        scenario.onActivity { sent = shadowOf(it).nextStartedActivity }
        assertEquals(mail.data, sent!!.data)
        // The only recipient is the support address from resources.
        assertEquals(listOf(ctx.getString(R.string.email_support_recipient)), sent!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertNull(vm.error.value)
    }

    @Test
    fun logoutForgetsTheUserAndStartsTheSplash() {
        open()
        compose.onNodeWithText(ctx.getString(R.string.profile_logout)).performScrollTo().performClick()
        // The splash start is looked for on the application's shadow.
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // peek leaves the intent queued so that the next line can take it.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); app.peekNextStartedActivity() != null }
        val next = app.nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // The flags are compared exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertNull(UserRepository.getLoggedUserSync(ctx))
        // A direct call to the server with the token from setUp; only the 401 reply is checked.
        val list = Request.Builder().url(LocalServers.server.cscEndpoint + "credentials/list")
            .header("Authorization", "Bearer $accessToken").post("{}".toRequestBody()).build()
        assertEquals(401, OkHttpClient().newCall(list).execute().code) // the token was revoked
    }
}
