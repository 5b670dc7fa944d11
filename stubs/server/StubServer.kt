/*
 * STAND-IN, test only. One small local replacement for the servers the app talks to, which can't be had:
 *  - OAuth 2 (license.oauthEndpoint): GET oauth2/authorize (the sign-in page itself is a plain stand-in: it
 *    signs in `signInUser` and redirects straight to redirect_uri?code=...), POST oauth2/token
 *    (authorization_code with PKCE, refresh_token, and the credential authorization whose access_token is the
 *    CSC SAD), POST oauth2/revoke;
 *  - CSC v1 (license.cscEndpoint): credentials/list (with the user's default), credentials/info,
 *    credentials/setDefault (records the user's default), signatures/signHash;
 *  - Time4Id JSON-RPC (license.time4eidEndpoint, POST mobile): getTokenInfo (from the credential's own token info);
 *  - Time4User JSON-RPC (license.time4userEndpoint, POST t4ujson): submitLogin.
 * It listens on 127.0.0.1, issues and checks its own tokens (a bad grant is a 400 invalid_grant, never a 401),
 * holds credentials with RSA keys and X.509 certificates made with BouncyCastle, and signs the hashes it is
 * given with the credential's key after checking the SAD. JSON-RPC always answers HTTP 200.
 *
 * API for tests: StubServer(port = 0).start(); baseUrl and the four *Endpoint values; signInUser (whom the
 * authorize page signs in); addCredential(...) / removeCredential(id) / credentials / defaultCredentialIds (by sub);
 * login(user) issues a token pair as the token endpoint would; expireAccessTokens() makes every issued access
 * token invalid (the next call gets 401); stop().
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.crypto.AESDecrypter
import com.nimbusds.jose.crypto.RSASSASigner
import com.nimbusds.jwt.EncryptedJWT
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.DigestInfo
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.KeyUsage
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

class StubServer(
    port: Int = 0,
    val clientId: String = "igsmart-local",
    val clientSecret: String = "igsmart-local-secret",
) {
    data class User(val sub: String, val email: String, val givenName: String, val familyName: String)

    class Credential(val id: String, val description: String, val keyPair: KeyPair,
                     val chain: List<X509Certificate>, val otpId: String?,
                     val telephoneNumber: String, val tokenStatus: Int, val otpMode: Int) {
        val certificate: X509Certificate get() = chain.first()
    }

    class Tokens(val accessToken: String, val refreshToken: String, val idToken: String)

    private class Grant(val user: User, val redirectUri: String, val challenge: String?,
                        val credentialId: String?, val numSignatures: Int)

    private class Sad(val user: User, val credentialId: String, var remaining: Int, val expiresAt: Long)

    private val bc = BouncyCastleProvider()
    private val random = SecureRandom()
    private val gson = Gson()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"
    // The authorize URL is built from the OAuth endpoint's authority alone, so that endpoint has no path.
    val oauthEndpoint get() = baseUrl
    val cscEndpoint get() = baseUrl + "csc/v1/"
    val time4eidEndpoint get() = baseUrl + "t4id/"
    val time4userEndpoint get() = baseUrl + "t4u/"

    @Volatile var signInUser = User("local-user-1", "mario.rossi@example.com", "Mario", "Rossi")

    private val accessTokens = ConcurrentHashMap<String, User>()
    private val refreshTokens = ConcurrentHashMap<String, User>()
    private val codes = ConcurrentHashMap<String, Grant>()
    private val sads = ConcurrentHashMap<String, Sad>()
    val credentials: MutableList<Credential> = CopyOnWriteArrayList()
    val defaultCredentialIds: MutableMap<String, String> = ConcurrentHashMap()

    private val serverKey = rsaKeyPair()
    private val caKey = rsaKeyPair()
    private val caCert = certificate(X500Name("CN=IgSmart Local Test CA,O=Local Stub Server,C=IT"), caKey, null, true)

    init {
        http.createContext("/") { ex ->
            try { route(ex) } catch (e: Exception) { send(ex, 500, json("error" to "server_error", "error_description" to e.toString())) }
        }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
    }

    fun start(): StubServer = apply { http.start() }

    fun stop() = http.stop(0)

    /** A credential with a fresh RSA key and a certificate for [holder], issued by the server's CA. */
    fun addCredential(id: String = "cred-${credentials.size + 1}-${token().take(6)}", holder: User = signInUser,
                      description: String = "Remote signing credential", withOtp: Boolean = true,
                      telephoneNumber: String = "+39 333 0000000", tokenStatus: Int = 1, otpMode: Int = 0): Credential {
        val key = rsaKeyPair()
        val subject = X500Name("CN=${holder.givenName} ${holder.familyName},SERIALNUMBER=${holder.sub},C=IT")
        val cred = Credential(id, description, key, listOf(certificate(subject, key, caKey.private, false), caCert),
            if (withOtp) "otp-$id" else null, telephoneNumber, tokenStatus, otpMode)
        credentials += cred
        return cred
    }

    fun removeCredential(id: String) {
        credentials.removeAll { it.id == id }
        defaultCredentialIds.values.removeAll { it == id }
    }

    /** Issues tokens for [user] as the token endpoint does after a sign-in. */
    fun login(user: User = signInUser): Tokens = issueTokens(user)

    fun expireAccessTokens() = accessTokens.clear()

    // ---------------------------------------------------------------------------------------- routing

    private fun route(ex: HttpExchange) {
        // The app builds the authorize URL as "<endpoint>/oauth2/authorize": "//oauth2/..." reads as an authority.
        val uri = ex.requestURI
        val path = ((uri.rawAuthority?.takeIf { uri.scheme == null } ?: "") + uri.rawPath.orEmpty()).trimStart('/')
        when {
            path == "oauth2/authorize" && ex.requestMethod == "GET" -> authorize(ex)
            ex.requestMethod != "POST" -> send(ex, 405, json("error" to "invalid_request"))
            path == "oauth2/token" -> token(ex, form(ex))
            path == "oauth2/revoke" -> revoke(ex, form(ex))
            path.startsWith("csc/v1/") -> csc(ex, path.removePrefix("csc/v1/"))
            path == "t4id/mobile" -> jsonRpc(ex) { method, params -> time4Id(ex, method, params) }
            path == "t4u/t4ujson" -> jsonRpc(ex) { method, params -> time4User(method, params) }
            else -> send(ex, 404, json("error" to "not_found"))
        }
    }

    // ------------------------------------------------------------------------------------------ OAuth 2

    private fun authorize(ex: HttpExchange) {
        val q = parseQuery(ex.requestURI.rawQuery.orEmpty())
        val redirectUri = q["redirect_uri"]
        if (q["response_type"] != "code" || q["client_id"] != clientId || redirectUri.isNullOrEmpty())
            return send(ex, 400, "invalid authorization request", "text/plain")
        val grant = if (q["scope"].orEmpty().split(' ').contains("credential")) {
            // Credential authorization for signing: the app's access token comes encrypted in "at".
            val user = q["at"]?.let { decryptAccessToken(it) }?.let { accessTokens[it] }
            val credential = credentials.find { it.id == q["credentialID"] }
            val n = q["numSignatures"]?.toIntOrNull() ?: 0
            if (user == null || credential == null || n < 1) return redirect(ex, redirectUri, "error" to "access_denied")
            Grant(user, redirectUri, null, credential.id, n)
        } else {
            // Google completion carries the Google ID token encrypted in "gtoken"; the sign-in itself is a stand-in.
            val user = q["gtoken"]?.let { decryptAccessToken(it) }?.let { userFromJwt(it) } ?: signInUser
            // Only S256 is accepted as code_challenge_method here. PKCE also defines plain, which
            // this stub turns away with invalid_request. A code_challenge sent with no method is
            // stored anyway and later checked as S256, whereas PKCE treats a missing method as
            // plain.
            if (q["code_challenge_method"] != null && q["code_challenge_method"] != "S256")
                return redirect(ex, redirectUri, "error" to "invalid_request")
            Grant(user, redirectUri, q["code_challenge"], null, 0)
        }
        val code = token()
        codes[code] = grant
        redirect(ex, redirectUri, "code" to code)
    }

    private fun token(ex: HttpExchange, f: Map<String, String>) {
        if (f["client_id"] != clientId || f["client_secret"] != clientSecret)
            return send(ex, 400, json("error" to "invalid_client", "error_description" to "Unknown client"))
        when (f["grant_type"]) {
            "authorization_code" -> {
                val grant = f["code"]?.let { codes.remove(it) }
                    ?: return invalidGrant(ex, "Unknown or used code")
                if (f["redirect_uri"] != grant.redirectUri) return invalidGrant(ex, "redirect_uri mismatch")
                if (grant.challenge != null && grant.challenge != f["code_verifier"]?.let { s256(it) })
                    return invalidGrant(ex, "PKCE verification failed")
                if (grant.credentialId != null) {
                    val sad = token()
                    sads[sad] = Sad(grant.user, grant.credentialId, grant.numSignatures, System.currentTimeMillis() + 300_000)
                    send(ex, 200, json("access_token" to sad, "token_type" to "SAD", "expires_in" to "300"))
                } else sendTokens(ex, issueTokens(grant.user))
            }
            "refresh_token" -> {
                val user = f["refresh_token"]?.let { refreshTokens.remove(it) }
                    ?: return invalidGrant(ex, "Invalid refresh token")
                sendTokens(ex, issueTokens(user))
            }
            else -> send(ex, 400, json("error" to "unsupported_grant_type"))
        }
    }

    private fun revoke(ex: HttpExchange, f: Map<String, String>) {
        if (f["client_id"] != clientId || f["client_secret"] != clientSecret)
            return send(ex, 400, json("error" to "invalid_client"))
        f["token"]?.let { accessTokens.remove(it); refreshTokens.remove(it) }
        send(ex, 200, "", "text/plain")
    }

    private fun issueTokens(user: User, refreshToken: String = token()): Tokens {
        val access = token()
        accessTokens[access] = user
        refreshTokens[refreshToken] = user
        val claims = JWTClaimsSet.Builder().issuer(baseUrl).subject(user.sub).audience(clientId).issueTime(Date())
            .claim("email", user.email).claim("given_name", user.givenName).claim("family_name", user.familyName)
            .claim("context", "").claim("ssn", "").build()
        val idToken = SignedJWT(JWSHeader(JWSAlgorithm.RS256), claims).apply { sign(RSASSASigner(serverKey.private)) }
        return Tokens(access, refreshToken, idToken.serialize())
    }

    private fun sendTokens(ex: HttpExchange, t: Tokens) = send(ex, 200, json("access_token" to t.accessToken,
        "refresh_token" to t.refreshToken, "token_type" to "Bearer", "expires_in" to "3600", "id_token" to t.idToken))

    private fun invalidGrant(ex: HttpExchange, why: String) =
        send(ex, 400, json("error" to "invalid_grant", "error_description" to why))

    // ---------------------------------------------------------------------------------------------- CSC

    private fun csc(ex: HttpExchange, call: String) {
        val user = bearerUser(ex)
            ?: return send(ex, 401, json("error" to "invalid_token", "error_description" to "Invalid access token"))
        val body = JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8).ifEmpty { "{}" }).asJsonObject
        val credential = body.str("credentialID")?.let { id -> credentials.find { it.id == id } }
        when (call) {
            "credentials/list" -> {
                val max = body.get("maxResults")?.asInt ?: Int.MAX_VALUE
                // Every credential the stub holds is listed, whoever the caller is, and maxResults
                // only truncates the list with no paging. A CSC service lists only the credentials
                // of the signed-in user.
                send(ex, 200, json("credentialIDs" to credentials.map { it.id }.take(max), "defaultCredential" to defaultCredentialIds[user.sub]))
            }
            "credentials/info" -> credential?.let { send(ex, 200, gson.toJson(info(it))) } ?: invalidCredential(ex)
            "credentials/setDefault" -> credential?.let { defaultCredentialIds[user.sub] = it.id; send(ex, 200, "{}") } ?: invalidCredential(ex)
            "signatures/signHash" -> {
                if (credential == null) return invalidCredential(ex)
                val hashes = body.getAsJsonArray("hash")?.map { Base64.getDecoder().decode(it.asString) }.orEmpty()
                val sad = body.str("SAD")?.let { sads[it] }
                synchronized(sads) {
                    if (sad == null || sad.expiresAt < System.currentTimeMillis() || sad.credentialId != credential.id ||
                        sad.user != user || hashes.isEmpty() || sad.remaining < hashes.size)
                        return send(ex, 400, json("error" to "invalid_request", "error_description" to "Invalid SAD"))
                    sad.remaining -= hashes.size
                }
                val digestOid = digestFor(body.str("signAlgo"), body.str("hashAlgo"))
                    ?: return send(ex, 400, json("error" to "invalid_request", "error_description" to "Unsupported signAlgo"))
                val signatures = hashes.map { hash ->
                    val rsa = Signature.getInstance("NONEwithRSA", bc).apply { initSign(credential.keyPair.private) }
                    rsa.update(DigestInfo(AlgorithmIdentifier(ASN1ObjectIdentifier(digestOid), DERNull.INSTANCE), hash).encoded)
                    Base64.getEncoder().encodeToString(rsa.sign())
                }
                send(ex, 200, json("signatures" to signatures))
            }
            else -> send(ex, 404, json("error" to "not_found"))
        }
    }

    private fun info(c: Credential): Map<String, Any?> {
        val time = SimpleDateFormat("yyyyMMddHHmmss'Z'", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return linkedMapOf(
            "description" to c.description, "authMode" to "oauth2code",
            "PIN" to mapOf("presence" to "true", "format" to "N"),
            "OTP" to c.otpId?.let { mapOf("presence" to true, "type" to "online", "provider" to "local", "ID" to it, "format" to "N") },
            "cert" to mapOf("status" to "valid", "serialNumber" to c.certificate.serialNumber.toString(16),
                "certificates" to c.chain.map { Base64.getEncoder().encodeToString(it.encoded) },
                "issuerDN" to c.certificate.issuerX500Principal.name, "subjectDN" to c.certificate.subjectX500Principal.name,
                "validFrom" to time.format(c.certificate.notBefore), "validTo" to time.format(c.certificate.notAfter)),
            "key" to mapOf("status" to "enabled", "algo" to listOf("1.2.840.113549.1.1.1"), "len" to 2048),
            "multisign" to false)
    }

    private fun invalidCredential(ex: HttpExchange) =
        send(ex, 400, json("error" to "invalid_request", "error_description" to "Invalid parameter credentialID"))

    // ----------------------------------------------------------------------------------------- JSON-RPC

    private class RpcError(val code: Int, message: String) : Exception(message)

    private fun jsonRpc(ex: HttpExchange, call: (String, JsonObject) -> Any) {
        val answer = try {
            val req = JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
            // Every answer carries id 1 instead of the request's id, which JSON-RPC 2.0 requires
            // to be echoed back. A request with no method becomes an empty name and so gets Method
            // not found.
            mapOf("jsonrpc" to "2.0", "result" to call(req.str("method").orEmpty(), req.getAsJsonObject("params") ?: JsonObject()), "id" to 1)
        } catch (e: RpcError) {
            mapOf("jsonrpc" to "2.0", "error" to mapOf("code" to e.code, "message" to e.message), "id" to 1)
        } catch (e: Exception) {
            // Any failure other than an RpcError is reported as -32700 Parse error, not only JSON
            // that cannot be parsed, for example a body that is valid JSON but not an object.
            // JSON-RPC 2.0 keeps -32700 for invalid JSON and uses -32600 for an invalid request.
            mapOf("jsonrpc" to "2.0", "error" to mapOf("code" to -32700, "message" to "Parse error"), "id" to 1)
        }
        send(ex, 200, gson.toJson(answer))
    }

    private fun time4Id(ex: HttpExchange, method: String, p: JsonObject): Any {
        if (method != "getTokenInfo") throw RpcError(-32601, "Method not found")
        val user = bearerUser(ex) ?: throw RpcError(-32001, "Not authenticated")
        if (p.str("sessionKey") != user.sub) throw RpcError(-32002, "Invalid session")
        val c = credentials.find { it.otpId != null && it.otpId == p.str("otpId") && p.str("otpProvider") == "local" }
            ?: throw RpcError(-32003, "Token not found")
        return mapOf("otpProvider" to "local", "otpId" to c.otpId, "userId" to user.sub, "label" to "OTP ${c.description}",
            "tokenStatus" to mapOf("status" to c.tokenStatus, "errorThreshold" to 5), "otpMode" to c.otpMode,
            "telephoneNumber" to c.telephoneNumber, "email" to user.email)
    }

    private fun time4User(method: String, p: JsonObject): Any {
        if (method != "submitLogin") throw RpcError(-32601, "Method not found")
        val googleToken = p.getAsJsonObject("formData")?.str("googleToken")
        val user = googleToken?.let { userFromJwt(it) } ?: throw RpcError(-32602, "Invalid googleToken")
        val sessionToken = token()
        val userToken = token()
        // The app forges its refresh token as base64("sessionToken###userToken"); that is the one honoured.
        val forged = Base64.getEncoder().withoutPadding().encodeToString("$sessionToken###$userToken".toByteArray())
        val t = issueTokens(user, forged)
        return mapOf("sessionKey" to t.accessToken, "tokenData" to mapOf("sessionToken" to sessionToken, "userToken" to userToken),
            "username" to user.email, "accountType" to 1, "loginLevel" to 1)
    }

    // ---------------------------------------------------------------------------------------- helpers

    private fun bearerUser(ex: HttpExchange): User? =
        ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { accessTokens[it] }

    private fun decryptAccessToken(jwe: String): String? = runCatching {
        val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(clientSecret.toByteArray()), "AES")
        EncryptedJWT.parse(jwe).apply { decrypt(AESDecrypter(key)) }.jwtClaimsSet.getStringClaim("access_token")
    }.getOrNull()

    private fun userFromJwt(jwt: String): User? = runCatching {
        val c = SignedJWT.parse(jwt).jwtClaimsSet
        User(c.subject!!, c.getStringClaim("email").orEmpty(), c.getStringClaim("given_name").orEmpty(), c.getStringClaim("family_name").orEmpty())
    }.getOrNull()

    private fun digestFor(signAlgo: String?, hashAlgo: String?): String? = when (signAlgo) {
        "1.2.840.113549.1.1.1" -> hashAlgo
        "1.2.840.113549.1.1.5" -> "1.3.14.3.2.26"
        "1.2.840.113549.1.1.11" -> "2.16.840.1.101.3.4.2.1"
        "1.2.840.113549.1.1.12" -> "2.16.840.1.101.3.4.2.2"
        "1.2.840.113549.1.1.13" -> "2.16.840.1.101.3.4.2.3"
        else -> null
    }

    private fun s256(verifier: String) = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    private fun token(): String = ByteArray(32).also { random.nextBytes(it) }
        .let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun rsaKeyPair(): KeyPair = KeyPairGenerator.getInstance("RSA", bc).apply { initialize(2048, random) }.generateKeyPair()

    private fun certificate(subject: X500Name, key: KeyPair, issuerKey: java.security.PrivateKey?, ca: Boolean): X509Certificate {
        val now = System.currentTimeMillis()
        val builder = JcaX509v3CertificateBuilder(if (ca) subject else X500Name.getInstance(caCert.subjectX500Principal.encoded),
            BigInteger(64, random), Date(now - 86_400_000), Date(now + 365 * 86_400_000L), subject, key.public)
            .addExtension(Extension.basicConstraints, true, BasicConstraints(ca))
            .addExtension(Extension.keyUsage, true,
                KeyUsage(if (ca) KeyUsage.keyCertSign or KeyUsage.cRLSign else KeyUsage.digitalSignature or KeyUsage.nonRepudiation))
        val signer = JcaContentSignerBuilder("SHA256withRSA").setProvider(bc).build(issuerKey ?: key.private)
        return JcaX509CertificateConverter().setProvider(bc).getCertificate(builder.build(signer))
    }

    private fun redirect(ex: HttpExchange, to: String, param: Pair<String, String>) {
        ex.responseHeaders.add("Location", to + (if ('?' in to) "&" else "?") + param.first + "=" + URLEncoder.encode(param.second, "UTF-8"))
        send(ex, 302, "", "text/plain")
    }

    private fun form(ex: HttpExchange) = parseQuery(ex.requestBody.readBytes().toString(Charsets.UTF_8))

    private fun parseQuery(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun json(vararg pairs: Pair<String, Any?>): String = gson.toJson(linkedMapOf(*pairs))

    private fun send(ex: HttpExchange, status: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
