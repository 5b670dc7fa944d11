/*
 * Robolectric tests that drive HomeActivity's certificates tab through Compose semantics against a
 * local stub server. setUp starts the server and signs a user in before any test launches the
 * activity, and tearDown closes that activity before stopping the server. The first test takes one
 * scenario through four stages: cards expanding, a server-side removal synced into the database, a
 * new default credential, and a reload with the server down. The second test starts with no
 * credentials, so the tab shows its store card, which opens a browser.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.repo.CredentialRepository
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import testsupport.LocalServers

/** The certificates tab of HomeActivity behind the licence, with a logged user and the stub CSC server. */
@RunWith(RobolectricTestRunner::class)
class CertificatesTabTest {
    /**
     * The empty rule attaches to whatever Compose content ActivityScenario launches, so each test
     * can open HomeActivity itself.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StubServer
    /**
     * A second holder, different from the server's signed-in user, so a card can carry a name
     * other than the default credential's.
     */
    private val anna = StubServer.User("anna-2", "anna.bianchi@example.com", "Anna", "Bianchi")
    /**
     * Kept so tearDown can close whichever activity a test opened; it stays null if a test never
     * launched one.
     */
    private var scenario: ActivityScenario<HomeActivity>? = null

    @Before
    fun setUp() {
        // The server must be running and the user signed in before HomeActivity launches, since
        // the tab loads credentials on start.
        server = LocalServers.start()
        LocalServers.signIn()
    }

    @After
    fun tearDown() {
        // The activity is closed before the server stops, so its last calls do not hit a closed
        // server in the middle of teardown.
        scenario?.close()
        LocalServers.stop()
    }

    /**
     * Records the scenario for tearDown and switches from the default tab to certificates by the
     * localized tab label.
     */
    private fun openTab(): ActivityScenario<HomeActivity> = ActivityScenario.launch(HomeActivity::class.java).also {
        scenario = it
        compose.onNodeWithText(ctx.getString(R.string.tab_bar_certificates)).performClick()
    }

    /**
     * Polls the semantics tree for up to 10 s for a node containing the text; with present = false
     * it waits for the text to vanish instead.
     */
    private fun waitFor(text: String, present: Boolean = true) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() == present
    }

    /**
     * Reads the credential ids the database holds for the signed-in user, in stored order; a null
     * result becomes an empty list.
     */
    private fun storedIds() = runBlocking { UserRepository.getUserCredentials(ctx, server.signInUser.sub).orEmpty().map { it.credentialId } }

    @Test
    fun listsCredentialsKeepsTheChosenDefaultAndDropsRemovedOnes() {
        // With no holder given, the credential belongs to the server's own signed-in user.
        val first = server.addCredential("cred-a")
        val second = server.addCredential("cred-b", holder = anna)
        val third = server.addCredential("cred-c", holder = StubServer.User("luca-3", "luca.verdi@example.com", "Luca", "Verdi"))
        // The expected date strings are built in UTC with this pattern, so they match only if the
        // tab formats the validity dates the same way.
        val day = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val scenario = openTab()
        // The second holder's name appearing means the server list has been loaded and shown.
        waitFor("Anna Bianchi")
        // A tapped card expands and shows its validity dates.
        for ((name, c) in listOf("Mario Rossi" to first, "Anna Bianchi" to second)) {
            // The match is by substring because the card's text holds more than the holder's name.
            compose.onNode(hasText(name, substring = true)).performClick()
            // Both dates only show once the card is expanded, so each wait also checks that the
            // tap expanded it.
            waitFor(ctx.getString(R.string.certificate_expiration_date, day.format(c.certificate.notAfter)))
            waitFor(ctx.getString(R.string.home_document_cert_issued_date, day.format(c.certificate.notBefore)))
        }

        // A credential gone from the server is dropped from the tab and the database.
        server.removeCredential(first.id)
        // Recreating the activity makes the tab reload from the server, which no longer lists the
        // first credential.
        scenario.recreate()
        waitFor("Mario Rossi", present = false)
        // The database keeps only the two remaining ids, in the order they were added.
        assertEquals(listOf(second.id, third.id), storedIds())

        // The chosen default goes to the server, and the radio moves to it without a restart.
        val radio = { name: String -> isToggleable() and hasParent(hasText(name, substring = true)) }
        // A holder's radio is a toggleable node whose parent contains that holder's name; checked
        // tells whether that radio is on.
        val checked = { name: String -> compose.onAllNodes(radio(name) and isOn()).fetchSemanticsNodes().isNotEmpty() }
        // The second credential is the default at this point, which the test expects from the
        // earlier stages.
        compose.waitUntil(10_000) { checked("Anna Bianchi") }
        compose.onNode(radio("Luca Verdi")).performScrollTo().performClick()
        // The main looper is drained on each poll, so work posted back to the main thread after
        // the click can run before the check.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); checked("Luca Verdi") }
        // Exactly one radio is on, so the old default lost its mark when the new one was chosen.
        assertEquals(1, compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().size)
        // The server records the default per user, keyed by the signed-in user's subject.
        assertEquals(third.id, server.defaultCredentialIds[server.signInUser.sub])
        assertEquals(third.id, defaultId())

        // With the server unreachable, a reload keeps the stored credentials and their default.
        server.stop()
        // The server is stopped, so this reload's requests fail and the tab must fall back to what
        // the database holds.
        scenario.recreate()
        // The pause gives the failing background requests time to end before the main looper is
        // drained and the list is checked.
        Thread.sleep(3_000)
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("Anna Bianchi")
        // The failed reload removed nothing: both ids and the chosen default are still stored.
        assertEquals(listOf(second.id, third.id), storedIds())
        assertEquals(third.id, defaultId())
    }

    /**
     * The database's default credential id for the signed-in user, or null when none is stored.
     */
    private fun defaultId() = runBlocking { CredentialRepository.getDefaultCredentialForUser(ctx, server.signInUser.sub)?.credentialId }

    @Test
    fun withNoCredentialTheStoreCardOpensTheBrowser() {
        // This test adds no credentials to the server, so the tab shows the store card instead of
        // a list.
        openTab()
        waitFor(ctx.getString(R.string.purchase_card_button))
        compose.onNodeWithText(ctx.getString(R.string.purchase_card_button)).performClick()
        var intent: Intent? = null
        // The shadow returns the next intent the activity started; nothing was really launched.
        scenario!!.onActivity { intent = shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_MAIN, intent!!.action)
        // The browser is requested through a selector intent with the browser category, not
        // through the main intent's own category.
        assertEquals(true, intent!!.selector?.hasCategory(Intent.CATEGORY_APP_BROWSER))
        assertEquals("store.vendor.example/index.php?route=product/category&path=81&ch=igsmart", intent!!.data.toString())
    }
}
