/*
 * Test support (shared by every area's tests): the local stand-in server, and the app set up behind the
 * licence the way AppInitializer.initializeApp leaves a licensed app.
 *
 * API
 *   LocalServers.start(): StubServer
 *       Starts stubs.server.StubServer on 127.0.0.1 (a free port the first time, then the same port again:
 *       the app's Retrofit services keep the first base URL they were built with) and does what
 *       AppInitializer.initializeApp does up to the network (and, on every call, binds Firebase Sessions' service and empties FileProvider's path cache), the licence aside: FirebaseApp.initializeApp, then
 *       NetworkManager.setup with the test-only [license] whose endpoints point at it. Calling it again while
 *       the server runs only returns it (state kept).
 *   LocalServers.stop()
 *       Logs the user out the app's way, closes the app's database, stops the server; its tokens, users and credentials are gone (the next start() begins empty).
 *   LocalServers.server: StubServer         the running server. Its own API (see stubs/server/StubServer.kt):
 *       signInUser, addCredential(id, holder, description, withOtp, telephoneNumber, tokenStatus, otpMode),
 *       removeCredential(id), credentials, defaultCredentialIds (by sub), login(user): Tokens(accessToken,
 *       refreshToken, idToken), expireAccessTokens(), clientId, clientSecret, baseUrl and the four *Endpoint values.
 *   LocalServers.signIn(): Tokens
 *       The state a login leaves: the server's signInUser stored with fresh tokens and its name.
 *   LocalServers.license: LicenseModel      the test-only licence (lives in the tests alone).
 *   LocalServers.followAuthorize(url): String
 *       What the web view does on the sign-in/authorize page: GETs an authorize URL the app built
 *       (AuthRepository.generate*Url) and returns the redirect target, i.e. "<redirect_uri>?code=..."
 *       (or "?error=..."), without loading it.
 */
package testsupport

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.sessions.SessionLifecycleService
import com.syvoto.mobile.igsmart.db.IgSmartDatabase
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.model.LicenseModel
import com.syvoto.mobile.igsmart.networking.NetworkManager
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

object LocalServers {
    private var running: StubServer? = null
    private var port = 0

    val server: StubServer get() = running ?: error("LocalServers.start() first")

    val license: LicenseModel
        get() = server.let {
            LicenseModel("Local test", it.clientId, it.clientSecret, it.time4userEndpoint, it.time4eidEndpoint,
                it.oauthEndpoint, it.cscEndpoint)
        }

    @Synchronized
    fun start(): StubServer {
        // Firebase Sessions binds its own service, which AAR manifest merging would have declared (per application).
        val app = ApplicationProvider.getApplicationContext<Application>()
        val sessions = Robolectric.buildService(SessionLifecycleService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, SessionLifecycleService::class.java), sessions.onBind(Intent()))
        // FileProvider caches each authority's folders in a static; every test has a new files dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        running?.let { return it }
        val s = StubServer(port).start()
        port = s.baseUrl.substringAfterLast(':').trimEnd('/').toInt()
        running = s
        val context = ApplicationProvider.getApplicationContext<Context>()
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        NetworkManager.setup(license)
        return s
    }

    @Synchronized
    fun stop() {
        // Logged out the app's way (also clears UserRepository's cached user id), and the database closed.
        running?.let { UserRepository.logoutUserSync(ApplicationProvider.getApplicationContext(), license) }
        IgSmartDatabase.instance?.close()
        IgSmartDatabase.instance = null
        running?.stop()
        running = null
    }

    fun signIn(): StubServer.Tokens = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val user = server.signInUser
        server.login(user).also {
            UserRepository.addOrUpdateAuthData(context, user.sub, it.accessToken, it.refreshToken, "verifier")
            UserRepository.setUserInfo(context, user.email, user.givenName, user.familyName)
        }
    }

    fun followAuthorize(url: String): String {
        val client = OkHttpClient.Builder().followRedirects(false).build()
        client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            return resp.header("Location") ?: error("no redirect: ${resp.code}")
        }
    }
}
