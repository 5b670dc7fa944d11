/*
 * Exercises the networking repository against local OAuth and signing servers, started before each
 * test and stopped after it. NetworkManager reads its tokens from the test's own auth field. Each
 * test logs in and stores its tokens there, and the requests that follow carry them. Cases cover
 * the authorization-code exchange, a token refresh after an expired access token, and listing a
 * credential and checking its certificate. They also cover signing a hash with a single-use SAD
 * from the same authorize flow, and a JSON-RPC error arriving as a DataWrapper error.
 */
package com.syvoto.mobile.igsmart.networking

import android.net.Uri
import android.util.Base64
import com.syvoto.mobile.igsmart.generics.repo.AuthRepository
import com.syvoto.mobile.igsmart.model.AuthData
import com.syvoto.mobile.igsmart.model.HttpErrorModel
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.LocalServers

@RunWith(RobolectricTestRunner::class)
class NetworkingTest {
    private val repo = NetworkingRepository
    /**
     * A getter, so each read reaches the license of the servers started for the current test.
     */
    private val license get() = LocalServers.license
    private var auth: AuthData? = null

    @Before
    fun setUp() {
        LocalServers.start()
        // getAuthData reads the mutable field on every call, so assigning auth later in a test
        // changes the tokens that later requests send.
        NetworkManager.getAuthData = { auth }
    }

    @After
    fun tearDown() = LocalServers.stop()

    /**
     * Unwraps a Success; any other wrapper fails the test with the wrapper in the message.
     */
    private fun <T> ok(w: DataWrapper<T>): T = (w as? DataWrapper.Success)?.data ?: throw AssertionError("not a success: $w")

    /**
     * The local server answers the authorize URL with a redirect whose code query parameter is the
     * authorization code; a missing code fails at the !! operator.
     */
    private fun codeFrom(authorizeUrl: String) = Uri.parse(LocalServers.followAuthorize(authorizeUrl)).getQueryParameter("code")!!

    @Test
    fun codeExchangedForTokensAndRefreshedAfter401() = runBlocking {
        // The same verifier goes into the login URL, the token exchange and the refresh, as PKCE
        // ties the code to this verifier.
        val verifier = AuthRepository.INSTANCE.generateCodeVerifier()
        val redirect = repo.getOauthRedirectUrl(license)
        val code = codeFrom(AuthRepository.INSTANCE.generateMailLoginUrl(license, redirect, verifier))
        val tokens = ok(repo.getAuthToken(code, license.clientId, license.clientSecret, verifier, redirect, "e30"))
        // The id token's subject must be the server's sign-in user, which shows the JWT was
        // decoded to the right claims.
        assertEquals(LocalServers.server.signInUser.sub, repo.decodeJWT(tokens.id_token)!!.jwtClaimsSet.subject)
        auth = AuthData(tokens.access_token, tokens.refresh_token, verifier)

        var refreshes = 0
        // Replaces the refresh hook with one that counts calls, redeems the current refresh token
        // and stores the new pair in auth, which getAuthData then returns.
        NetworkManager.refreshTokenSync = {
            refreshes++
            runBlocking {
                val r = NetworkManager.authClient.refreshAuthToken(auth!!.refreshToken!!, license.clientId, license.clientSecret, verifier)
                auth = AuthData(r.access_token, r.refresh_token, verifier)
            }
            NetworkManager.RefreshTokenResult.SUCCESS
        }
        val cred = LocalServers.server.addCredential()
        // With the access tokens expired, the list call still succeeds, and exactly one refresh
        // must have happened along the way.
        LocalServers.server.expireAccessTokens()
        assertEquals(listOf(cred.id), ok(repo.getCredentialsList()).credentialIDs)
        assertEquals(1, refreshes)
        // The refresh replaced the access token held in auth.
        assertNotEquals(tokens.access_token, auth!!.accessToken)

        // The used refresh token is spent: a 400 invalid_grant, never a 401.
        val stale = NetworkManager.request { NetworkManager.authClient.refreshAuthToken(tokens.refresh_token, license.clientId, license.clientSecret, verifier) }
        assertEquals(400, (stale as DataWrapper.Error).code)
        assertEquals("Invalid refresh token", (stale.error as HttpErrorModel).httpErrorDesc)
    }

    @Test
    fun credentialListedWithCertificateAndHashSignedUnderSad() = runBlocking {
        val server = LocalServers.server
        val cred = server.addCredential()
        // Tokens come straight from the server with no code exchange, so an empty verifier is
        // stored.
        val tokens = server.login()
        auth = AuthData(tokens.accessToken, tokens.refreshToken, "")

        // The account must have exactly one credential, since single() fails otherwise. The first
        // certificate in its list is decoded as the signing certificate.
        val info = ok(repo.getCredentialsInfo(ok(repo.getCredentialsList()).credentialIDs.single()))
        val leaf = CertificateFactory.getInstance("X.509").generateCertificate(
            ByteArrayInputStream(Base64.decode(info.certificate.certificateList!!.first(), Base64.DEFAULT))) as X509Certificate
        assertEquals(cred.certificate, leaf)
        // The subject DN the server reports matches the certificate's own subject name.
        assertEquals(leaf.subjectX500Principal.name, info.certificate.subjectDN)

        val redirect = repo.getOauthRedirectUrl(license)
        val code = codeFrom(AuthRepository.INSTANCE.generateAuthorizeUrl(license, cred.id, 1, redirect, tokens.accessToken))
        // The code from the credential's authorize URL is exchanged for the SAD, which comes back
        // in the access_token field.
        val sad = ok(repo.authSignature(license.clientId, license.clientSecret, redirect, code)).access_token
        val data = "document bytes".toByteArray()
        // The hash is sent as Base64 without line breaks. The check below verifies against the raw
        // data, because SHA256withRSA hashes it itself.
        val hash = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(data), Base64.NO_WRAP)
        val signed = ok(repo.signHash(cred.id, sad, "2.16.840.1.101.3.4.2.1", "1.2.840.113549.1.1.11", null, listOf(hash)))
        val verifier = Signature.getInstance("SHA256withRSA").apply { initVerify(leaf); update(data) }
        // A signature that verifies under the certificate's public key shows the server signed
        // exactly this hash.
        assertTrue(verifier.verify(Base64.decode(signed.signaturesList.single(), Base64.DEFAULT)))

        // The SAD allowed one signature only.
        assertEquals(400, (repo.signHash(cred.id, sad, "2.16.840.1.101.3.4.2.1", "1.2.840.113549.1.1.11", null, listOf(hash)) as DataWrapper.Error).code)
    }

    @Test
    fun jsonRpcErrorHandedOnAsDataWrapperError() = runBlocking {
        val tokens = LocalServers.server.login()
        auth = AuthData(tokens.accessToken, tokens.refreshToken, "")
        // An unknown OTP makes the server answer with a JSON-RPC error, whose code is expected
        // unchanged inside the error wrapper.
        val result = repo.getTokenInfo(LocalServers.server.signInUser.sub, "no-such-otp", "local")
        assertEquals(DataWrapper.Error(-32003), result)
    }
}
