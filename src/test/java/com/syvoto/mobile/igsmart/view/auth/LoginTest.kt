/*
 * Drives the login screen end to end under Robolectric and Compose testing, against local servers
 * started before each test and with the shadows named in Config installed. Mail login is played by
 * building the sign-in web view activity from the intent the login screen started. The test feeds
 * its web view client a redirect and passes the page's result back. Tests then poll the main
 * looper until the expected next activity starts, or wait for an error code in the Compose tree,
 * and check the stored user. Further cases cover resuming a shared-files intent, back navigation
 * in the web view, splash routing, token refresh with logout, and the privacy link.
 */
package com.syvoto.mobile.igsmart.view.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebResourceRequest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.networking.DataWrapper
import com.syvoto.mobile.igsmart.networking.NetworkingRepository
import com.syvoto.mobile.igsmart.view.SplashActivity
import com.syvoto.mobile.igsmart.view.home.HomeActivity
import com.syvoto.mobile.igsmart.view.sign.AuthorizeSignatureWebViewActivity
import com.syvoto.mobile.igsmart.view.sign.ExternalP7MSignActivity
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.google.StubGoogleSignIn
import testsupport.BehindTheLicence
import testsupport.LocalServers

/**
 * Besides installing the shadows, the listed package is instrumented so that the shadows can take
 * effect on its classes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BehindTheLicence::class, StubGoogleSignIn::class], instrumentedPackages = [BehindTheLicence.PACKAGE])
class LoginTest {
    /**
     * An empty Compose rule sets no content itself; it finds the Compose screens of the activities
     * the tests build.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val home = HomeActivity::class.java.name

    @Before
    fun setUp() {
        LocalServers.start()
    }

    @After
    fun tearDown() {
        // Clears the stubbed account so that a later test does not sign in with it.
        StubGoogleSignIn.account = null
        LocalServers.stop()
    }

    /**
     * Up to 400 rounds of running the main looper's pending work and sleeping 25 ms, about 10
     * seconds in all, before the test fails with a timeout.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }

    /**
     * Peeks without consuming, so repeated polls see the same activity and a later
     * nextStartedActivity call still returns it.
     */
    private fun started(from: Activity): String? = shadowOf(from).peekNextStartedActivity()?.component?.className

    /** Taps the e-mail button and plays the web view: the page it opens redirects to [redirect] (the sign-in page's own answer if null). */
    private fun logInByMail(start: Intent? = null, redirect: ((String) -> String)? = null): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, start).setup().get()
        compose.onNodeWithText(context.getString(R.string.login_with_mail_button)).performClick()
        // The login screen started the sign-in page for a result, and that intent builds the page
        // here.
        val request = shadowOf(login).nextStartedActivityForResult
        val page = Robolectric.buildActivity(AuthorizeSignatureWebViewActivity::class.java, request.intent).setup().get()
        val webView = page.webView!!
        // The page must have loaded its authorization URL before the redirect is played.
        assertEquals(page.authSignatureUrl, shadowOf(webView).lastLoadedUrl)
        // A given redirect builder receives the page's redirect URL and returns the URL to feed.
        // Without one, the local server's answer to the authorization URL is used.
        val target = redirect?.invoke(page.redirectUrl) ?: LocalServers.followAuthorize(page.authSignatureUrl)
        // The redirect reaches the page through its web view client as a main-frame GET redirect
        // with no gesture.
        webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(target)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Passes the page's result code and data back to the login screen, as if the page had
        // finished.
        shadowOf(login).receiveResult(request.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        return login
    }

    @Test
    fun mailLoginEndsOnHomeWithTheUserStored() {
        val login = logInByMail()
        waitUntil { started(login) == home }
        val user = runBlocking { UserRepository.getLoggedUser(context) }!!
        val signedIn = LocalServers.server.signInUser
        // The stored user's id and e-mail must be the server's sign-in user's sub and email.
        assertEquals(signedIn.sub, user.userId)
        assertEquals(signedIn.email, user.email)
    }

    @Test
    fun loginStartedForSharedFilesResumesTheirIntent() {
        // The shared-files intent travels as an extra of the login intent and, after login, is
        // started instead of home.
        val shared = Intent(context, ExternalP7MSignActivity::class.java).setAction(Intent.ACTION_SEND_MULTIPLE)
        val login = logInByMail(start = Intent(context, LoginActivity::class.java).putExtra("FILE_SIGNER_EXTERNAL_INTENT", shared))
        waitUntil { started(login) == ExternalP7MSignActivity::class.java.name }
        // The resumed intent keeps its action.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shadowOf(login).nextStartedActivity.action)
        assertTrue(login.isFinishing)
    }

    @Test
    fun backOnTheSignInPageStepsBackThroughItsPagesBeforeLeaving() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        compose.onNodeWithText(context.getString(R.string.login_with_mail_button)).performClick()
        val page = Robolectric.buildActivity(AuthorizeSignatureWebViewActivity::class.java, shadowOf(login).nextStartedActivityForResult.intent).setup().get()
        val history = shadowOf(page.webView!!)
        // Two history entries give the web view one page to go back to.
        history.pushEntryToHistory(page.authSignatureUrl)
        history.pushEntryToHistory(page.authSignatureUrl + "&step=2")
        // The first back press goes back inside the web view and keeps the page open; the second,
        // with one goBack already done, finishes it.
        page.onBackPressed()
        assertFalse(page.isFinishing)
        assertEquals(1, history.goBackInvocations)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun codeRefusedByTheServerShowsTheErrorDialog() {
        // The redirect carries a code the server never issued, so the exchange is refused and the
        // dialog shows ERR-LGN-004.
        logInByMail { redirect -> "$redirect?code=never-issued" }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("ERR-LGN-004", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(UserRepository.isLogged(context))
    }

    @Test
    fun googleLoginEndsOnHomeWithTheGoogleUserStored() {
        // The sign-in stub returns this account, and its id becomes the stored userId.
        StubGoogleSignIn.account = StubGoogleSignIn.Account("g-4711", "anna.bianchi@gmail.example", "Anna", "Bianchi")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        compose.onNodeWithText(context.getString(R.string.login_with_google_button)).performClick()
        waitUntil { started(login) == home }
        val user = runBlocking { UserRepository.getLoggedUser(context) }!!
        assertEquals("g-4711", user.userId)
        assertEquals("Anna", user.firstName)
    }

    @Test
    fun googleLoginWithTheServerDownShowsTheErrorDialog() {
        StubGoogleSignIn.account = StubGoogleSignIn.Account("g-4711", "anna.bianchi@gmail.example", "Anna", "Bianchi")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The servers stop after the screen is built but before the tap, so only the login request
        // fails.
        LocalServers.stop()
        compose.onNodeWithText(context.getString(R.string.login_with_google_button)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("ERR-LGN-017", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(UserRepository.isLogged(context))
        // No activity is started when login fails.
        assertNull(started(login))
    }

    @Test
    fun splashRoutesToLoginThenToHomeOnceLoggedIn() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { started(first) != null }
        // With no user stored, splash routes to login.
        assertEquals(LoginActivity::class.java.name, started(first))

        val tokens = LocalServers.server.login()
        // Storing tokens that the server issued is enough for a new splash to route to home.
        runBlocking { UserRepository.addOrUpdateAuthData(context, LocalServers.server.signInUser.sub, tokens.accessToken, tokens.refreshToken, "v") }
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { started(second) != null }
        assertEquals(home, started(second))
    }

    @Test
    fun expiredTokenIsRefreshedAndARefusedRefreshLogsOut() {
        val server = LocalServers.server
        val tokens = server.login()
        runBlocking { UserRepository.addOrUpdateAuthData(context, server.signInUser.sub, tokens.accessToken, tokens.refreshToken, "v") }
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get() // any screen hooks the refresh in
        server.addCredential()
        // Expiring the tokens makes the next call go through the hooked refresh, which stores a
        // new access token.
        server.expireAccessTokens()
        assertTrue(runBlocking { NetworkingRepository.getCredentialsList() } is DataWrapper.Success)
        assertNotEquals(tokens.accessToken, IgSmartBaseViewModel.getAuthData(context)!!.accessToken)

        // With tokens the server never issued, the call fails and its refresh is refused. The user
        // is logged out and the app goes back to splash.
        runBlocking { UserRepository.addOrUpdateAuthData(context, server.signInUser.sub, "expired", "revoked", "v") }
        assertTrue(runBlocking { NetworkingRepository.getCredentialsList() } is DataWrapper.Error)
        waitUntil { started(screen) == SplashActivity::class.java.name }
        assertFalse(UserRepository.isLogged(context))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, so the link's characters have their place
    fun privacyLinkInTheSentenceOpensThePolicyPage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val sentence = context.getString(R.string.login_privacy_policy_desc_complete_str)
        val link = context.getString(R.string.login_privacy_policy_desc_sub_str)
        val node = compose.onNodeWithText(sentence)
        val layout = mutableListOf<TextLayoutResult>()
        // Fills layout with the text's layout result so that character positions can be turned
        // into touch points.
        node.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layout) }
        node.performTouchInput { click(layout[0].getBoundingBox(0).center) } // outside the link: nothing
        assertNull(started(login))
        // Taps the centre of the link's second character, which lies inside the link.
        node.performTouchInput { click(layout[0].getBoundingBox(sentence.indexOf(link) + 1).center) }
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
        // Depth-first search of the view tree for the first WebView, since the page's web view is
        // not reached directly here.
        fun View.webView(): WebView? = this as? WebView
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }
        // The policy page must load the privacy URL from resources.
        assertEquals(context.getString(R.string.privacy_url), shadowOf(page.window.decorView.webView()).lastLoadedUrl)
    }
}
