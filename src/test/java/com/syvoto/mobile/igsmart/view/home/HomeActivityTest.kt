/*
 * Robolectric tests for HomeActivity with one credential on a local stub server and two signed
 * PDFs already stored for the signed-in user. The @Before step seeds the server credential, an
 * equal database row and two files in filesDir/signed_docs, each bound to that credential, before
 * any test launches the activity. Each test then launches the home screen through launchHome,
 * which keeps the scenario for tearDown. The tests check the date-grouped list, swipe deletion
 * with "don't ask again", sharing through the FileProvider, the jump to the certificates tab, the
 * survey prompt and its web page, the sign-new-document flow through the system picker, and how
 * NetworkManager's auth data follows the home screen's lifecycle. The helpers eventually and
 * waitFor poll for at most 5 s.
 */
package com.syvoto.mobile.igsmart.view.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.repo.CredentialRepository
import com.syvoto.mobile.igsmart.db.repo.DocumentRepository
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.db.repo.SurveyRepository
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.KeyModel
import com.syvoto.mobile.igsmart.networking.NetworkManager
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.sign.ShowDocumentActivity
import com.syvoto.mobile.igsmart.view.survey.SurveyWebViewActivity
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import com.syvoto.mobile.igsmart.view.sign.SignTestSupport
import com.syvoto.mobile.igsmart.view.sign.SignTestSupport.SharedFiles
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServers

/** The home screen behind the licence, with a logged user and two documents signed just now. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The signed-in user's subject on the stub server; every repository call in the tests is
     * scoped to it.
     */
    private lateinit var user: String
    /**
     * Kept in insertion order: index 0 is contract.pdf and index 1 is invoice.pdf, which the
     * delete test relies on.
     */
    private lateinit var files: List<File>
    private var scenario: ActivityScenario<HomeActivity>? = null

    @Before
    fun behindTheLicenceWithAUser() = runBlocking {
        val server = LocalServers.start()
        user = server.signInUser.sub
        LocalServers.signIn()
        // The user's credential, on the server and as a previous start left it in the database.
        val id = server.addCredential().id
        // The row carries the server credential's id, so the documents below and the server list
        // both refer to the same credential.
        CredentialRepository.addOrUpdateCertificate(context, user, CredentialModel(
            "1", listOf("MIIB"), "Remote signing credential", id, "CN=CA", "CN=Mario Rossi", "20240101000000Z", "20300101000000Z",
            "valid", null, null, KeyModel(2048, listOf("1.2.840.113549.1.1.11"), "enabled"), false, null, 1, null, null, null, true))
        // signed_docs under filesDir is the folder the share test expects to reach through the
        // FileProvider's files path.
        val dir = File(context.filesDir, "signed_docs").apply { mkdirs() }
        // Each file holds only a PDF header, which is enough for listing, sharing and deleting.
        files = listOf("contract.pdf", "invoice.pdf").map { name ->
            File(dir, name).apply { writeText("%PDF-1.4") }.also {
                // Each document is dated now, so both fall under the same date group, and is bound
                // to the seeded credential as its signer.
                DocumentRepository.addDocument(context, user, Uri.fromFile(it), name, Date(), id)
            }
        }
    }

    /**
     * Keeps the scenario so tearDown can close it.
     */
    private fun launchHome() = ActivityScenario.launch(HomeActivity::class.java).also { scenario = it }

    @After
    fun tearDown() {
        scenario?.close()
        LocalServers.stop()
    }

    // Waits for work the app finishes on the main looper or in the background.
    private fun eventually(condition: () -> Boolean) = compose.waitUntil(5000) {
        // Draining the main looper on every poll lets callbacks posted by background work run
        // before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Document names stored for the user; the !! fails the test at once if the repository returns
     * null.
     */
    private fun documentsLeft() = runBlocking { DocumentRepository.getUserDocuments(context, user)!!.map { it.name } }

    /**
     * Unlike the certificates tests, this matches the whole text, not a substring.
     */
    private fun waitFor(text: String) = compose.waitUntil(5000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    // Swipes the card open and taps its delete icon: the right-most icon button on the card's row.
    private fun swipeAndDelete(name: String) {
        // Swiping left reveals the card's action icons; waitForIdle lets the swipe settle before
        // the bounds are read.
        compose.onNodeWithText(name).performTouchInput { swipeLeft() }
        compose.waitForIdle()
        val row = compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot
        // Icon buttons are clickable nodes with no Text property, which leaves out the
        // text-bearing card itself.
        val icons = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        // Of the icons whose centre lies vertically inside the card's row, the one furthest right
        // is taken; maxBy throws if the row has none.
        val delete = compose.onAllNodes(icons).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y in row.top..row.bottom }.maxBy { it.boundsInRoot.left }
        // The node is found again by its semantics id, and its click action is run directly rather
        // than by a touch at its position.
        compose.onAllNodes(icons).filter(SemanticsMatcher("delete icon") { it.id == delete.id })
            .onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun listsTheSignedDocumentsUnderTheirDateGroup() {
        launchHome()
        waitFor("contract.pdf")
        // Documents dated just now are listed under the group header NOW.
        compose.onNodeWithText("NOW").assertIsDisplayed()
        compose.onNodeWithText("contract.pdf").assertIsDisplayed()
        compose.onNodeWithText("invoice.pdf").assertIsDisplayed()
    }

    @Test
    fun deleteAndDontAskAgainThenTheNextDeleteAsksNothing() {
        launchHome()
        waitFor("invoice.pdf")
        swipeAndDelete("invoice.pdf")
        waitFor("Delete and don't ask again")
        compose.onNodeWithText("Delete and don't ask again").performClick()
        // Both the database row and the file are gone: files[1] is invoice.pdf.
        eventually { documentsLeft() == listOf("contract.pdf") && !files[1].exists() }

        swipeAndDelete("contract.pdf")
        // The second delete completes without any dialog, which shows the choice to not ask again
        // was kept.
        eventually { documentsLeft().isEmpty() && !files[0].exists() }
        compose.onNodeWithText("Delete").assertDoesNotExist()
    }

    @Test
    fun tappingADocumentOffersItThroughTheFileProvider() {
        val scenario = launchHome()
        waitFor("contract.pdf")
        compose.onNodeWithText("contract.pdf").performClick()
        var chooser: Intent? = null
        // The chooser is started only after the tap is handled, so the started intents are polled
        // until one shows up.
        compose.waitUntil(5000) {
            scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }
            chooser != null
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The stream is a content URI of the app's FileProvider, not the file URI stored in the
        // database.
        assertEquals(
            "content://com.syvoto.mobile.igsmart.fileprovider/files/signed_docs/contract.pdf",
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString()
        )
    }

    @Test
    fun tappingTheSignerOpensThatCredentialOnTheCertificatesTab() {
        val scenario = launchHome()
        waitFor("Remote signing credential")
        // The signer's credential name can appear on more than one card, so the first match is
        // tapped.
        compose.onAllNodes(hasText("Remote signing credential")).onFirst().performClick()
        // The issuer label followed by a space appears only on the certificates tab's credential
        // details, so seeing it shows the tab changed.
        waitFor(context.getString(R.string.certificate_issued_by) + " ")
        // The view model's selected credential is the server's only one, which means the tap
        // picked the signer's credential.
        scenario.onActivity { assertEquals(LocalServers.server.credentials.single().id, it.credentialsViewModel.selectedCredential.value!!.credentialId) }
        // The documents list is no longer on screen.
        compose.onNodeWithText("contract.pdf").assertDoesNotExist()
    }

    @Test
    fun surveyShowsOnceTheCountsSaySoAndRemindMeLaterHidesIt() {
        // The survey data is read before any count is raised, and the increments below act on it.
        runBlocking { SurveyRepository.getSurveyData(context, user) }
        runBlocking { SurveyRepository.incrementCompletedSignaturesCount(context, user, 4) }
        launchHome()
        waitFor("contract.pdf")
        shadowOf(Looper.getMainLooper()).idle()
        // After the first increment of 4, the survey prompt stays hidden.
        compose.onNodeWithText("Tell us what you think").assertDoesNotExist()
        // Closing the home screen makes the next launch read the survey counts again.
        scenario!!.close()

        runBlocking { SurveyRepository.incrementCompletedSignaturesCount(context, user, 5) }
        launchHome()
        // After the further increment of 5, the prompt shows on the new home screen.
        waitFor("Tell us what you think")
        compose.onNodeWithText("Remind me later").performClick()
        // Remind me later raises the stored count from 0 to 1 and hides the prompt.
        eventually { runBlocking { SurveyRepository.getSurveyData(context, user) }.remindMeLaterCount == 1L }
        compose.onNodeWithText("Tell us what you think").assertDoesNotExist()
    }

    // The next activity the home screen starts, as the system would see it.
    private fun nextStarted(scenario: ActivityScenario<HomeActivity>): Intent {
        var next: Intent? = null
        // Start requests are polled through the main looper until the home screen has started one;
        // the !! below then cannot fail.
        eventually { scenario.onActivity { next = shadowOf(it).nextStartedActivity }; next != null }
        return next!!
    }

    @Test
    fun fabPdfFromThePickerOpensTheDocumentScreenWithCredentialAndMask() {
        val scenario = launchHome()
        // The sign button stays disabled until the credentials are loaded.
        compose.waitUntil(5000) { compose.onAllNodes(hasContentDescription("Sign New Doc") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // The button is enabled with the credentials; the default masks are made just after them.
        eventually { var ready = false; scenario.onActivity { ready = it.signatureMaskViewModel.signatureMasksFlow.value.any { m -> m.isSelected } }; ready }
        compose.onNodeWithContentDescription("Sign New Doc").performClick()
        // The provider has to be registered so the URI that share returns can be read through it.
        Robolectric.setupContentProvider(SharedFiles::class.java, SharedFiles.AUTHORITY)
        val pdf = SignTestSupport.share("offer.pdf", "%PDF-1.4".toByteArray())
        scenario.onActivity { home ->
            val picker = shadowOf(home).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(home).nextStartedActivity.action) // the same request
            // Plays the system picker's answer: RESULT_OK with the shared PDF's URI as the data.
            shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(pdf))
        }
        val sign = nextStarted(scenario)
        assertEquals(ShowDocumentActivity::class.java.name, sign.component?.className)
        // The document screen gets the server's single credential, the picked URI, and the default
        // mask's type and image URI as extras.
        assertEquals(LocalServers.server.credentials.single().id, sign.getParcelableExtra<CredentialModel>("CERTIFICATE_KEY")!!.credentialId)
        assertEquals(pdf, sign.getParcelableExtra<Uri>("DOCUMENT_KEY"))
        val mask = runBlocking { SignatureMaskRepository.getDefaultSignatureMask(context, user) }!!
        assertEquals(mask.maskType, sign.getParcelableExtra<MaskType>("MASK_TYPE_KEY"))
        assertEquals(mask.bitmapUri, sign.getParcelableExtra<Uri>("MASK_URI_KEY"))
        // getParcelableExtra returns null for a missing key, so the equality above would pass
        // without the extra; this check proves the key was put.
        assertTrue(sign.hasExtra("MASK_URI_KEY"))
    }

    @Test
    fun goToTheSurveyOpensItsPageAndAFailedPageOffersRetry() {
        runBlocking { SurveyRepository.getSurveyData(context, user) }
        // An increment of 5 alone is enough for the prompt to show on launch.
        runBlocking { SurveyRepository.incrementCompletedSignaturesCount(context, user, 5) }
        val scenario = launchHome()
        waitFor("Go to the survey")
        compose.onNodeWithText("Go to the survey").performClick()
        val intent = nextStarted(scenario)
        assertEquals(SurveyWebViewActivity::class.java.name, intent.component?.className)

        // The captured intent is used to build the survey screen, since Robolectric does not start
        // it on its own.
        val surveyScreen = Robolectric.buildActivity(SurveyWebViewActivity::class.java, intent).setup()
        val survey = surveyScreen.get()
        // Searches the view tree depth first and returns the first WebView found, or null.
        fun View.webView(): WebView? = this as? WebView
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }
        val page = survey.window.decorView.webView()!!
        // The page first loads the URL from the survey_url resource.
        assertEquals(context.getString(R.string.survey_url), shadowOf(page).lastLoadedUrl)
        // A fake main-frame GET request for the loaded URL, with no headers, to pair with the
        // error below.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(shadowOf(page).lastLoadedUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The page's own WebViewClient receives a host-lookup error, as if the page could not be
        // reached.
        page.webViewClient.onReceivedError(page, request, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "unreachable"
        })
        waitFor(context.getString(R.string.retry))
        compose.onNodeWithText(context.getString(R.string.retry)).performClick()
        // Retry reloads the WebView exactly once, and the retry control then disappears.
        eventually { shadowOf(page).reloadInvocations == 1 }
        compose.onNodeWithText(context.getString(R.string.retry)).assertDoesNotExist()
        surveyScreen.close()
    }

    @Test
    fun aScreenOpenedFromHomeHandsTheNetworkBackWhenItClosesAndTheLastScreenKeepsNone() {
        val scenario = launchHome()
        // The access token saved at sign-in, to compare with what NetworkManager holds later.
        val token = runBlocking { UserRepository.getAuthData(context) }!!.accessToken
        // Another screen is opened and closed while the home screen stays in the background.
        Robolectric.buildActivity(SurveyWebViewActivity::class.java).setup().close()
        // Taking the home screen from resumed down to started and back up to resumed plays a
        // return to it from the closed screen.
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        // Back on the home screen, NetworkManager again holds the saved token.
        assertEquals(token, NetworkManager.getAuthData()?.accessToken)
        scenario.moveToState(Lifecycle.State.DESTROYED)
        // Once the home screen, the last one left, is destroyed, NetworkManager holds no auth
        // data.
        assertNull(NetworkManager.getAuthData())
    }
}
