/*
 * STAND-IN, test only: the Google account picker ("Sign in with Google") that Credential Manager asks for a
 * Google ID token. It can't be had here, so this plays it. androidx.credentials 1.3.0 hands a request to the
 * platform's Credential Manager service on API 34+ (CredentialProviderFrameworkImpl; Robolectric's SDK 35
 * has that service, but nothing behind it answers). This Robolectric shadow of
 * android.credentials.CredentialManager answers in its place, as the Google provider behind it would: for a
 * Sign in with Google / Google ID option it returns the credential of the account on the "device"
 * (GoogleIdTokenCredential: type, id = e-mail, an RS256 JWS ID token with iss, sub, aud = the requested server
 * client id, e-mail, names, nonce, iat, exp, signed with a key made at start); with no account it answers
 * TYPE_NO_CREDENTIAL. The app's code is untouched: tests add it with @Config(shadows = [StubGoogleSignIn::class]).
 */
package stubs.google

import android.content.Context
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.crypto.RSASSASigner
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import java.security.KeyPairGenerator
import java.util.Date
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = CredentialManager::class, minSdk = 34)
class StubGoogleSignIn {

    data class Account(val sub: String, val email: String, val givenName: String, val familyName: String)

    companion object {
        /** The Google account signed in on the device; null: none. */
        @Volatile @JvmStatic var account: Account? = null

        private val key = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

        private fun idToken(a: Account, audience: String, nonce: String?): String {
            val now = System.currentTimeMillis()
            val claims = JWTClaimsSet.Builder().issuer("https://accounts.google.com").subject(a.sub).audience(audience)
                .claim("email", a.email).claim("email_verified", true).claim("name", "${a.givenName} ${a.familyName}")
                .claim("given_name", a.givenName).claim("family_name", a.familyName).claim("nonce", nonce)
                .issueTime(Date(now / 1000 * 1000)).expirationTime(Date(now + 3_600_000)).build()
            return SignedJWT(JWSHeader(JWSAlgorithm.RS256), claims).apply { sign(RSASSASigner(key.private)) }.serialize()
        }
    }

    @Implementation
    protected fun getCredential(
        context: Context, request: GetCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>
    ) {
        val a = account
        // Both options ask for TYPE_GOOGLE_ID_TOKEN_CREDENTIAL; Sign in with Google says so in its subtype.
        val option = request.credentialOptions.firstOrNull { it.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL }
            ?.credentialRetrievalData?.let {
                if (it.getString(GoogleIdTokenCredential.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE) ==
                    GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL
                ) GetSignInWithGoogleOption.createFrom(it).run { serverClientId to nonce }
                else GetGoogleIdOption.createFrom(it).run { serverClientId to nonce }
            }
        executor.execute {
            if (a == null || option == null) {
                callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No Google account on the device"))
            } else {
                val credential = GoogleIdTokenCredential.Builder().setId(a.email).setIdToken(idToken(a, option.first, option.second))
                    .setDisplayName("${a.givenName} ${a.familyName}").setGivenName(a.givenName).setFamilyName(a.familyName).build()
                callback.onResult(GetCredentialResponse(Credential(credential.type, credential.data)))
            }
        }
    }
}
