/*
 * A singleton repository turns app-level arguments into request objects for four remote clients
 * held by NetworkManager: an auth client, a credential and signing client (cscClient), a JSON-RPC
 * client (time4IdClient) and a user client. Each suspend method builds its request inside a lambda
 * and passes it to NetworkManager.request, or to NetworkManager.jsonRpcRequest for the JSON-RPC
 * clients, and returns the resulting DataWrapper unchanged. Two plain helpers decode a JWT and
 * derive an OAuth redirect URL from a license. The object keeps no mutable state, so its methods
 * can be called in any order.
 */
package com.syvoto.mobile.igsmart.networking

import android.net.Uri
import android.util.Log

import com.syvoto.mobile.igsmart.model.DeviceInfoModel
import com.syvoto.mobile.igsmart.model.LicenseModel
import com.syvoto.mobile.igsmart.model.SignHashModel
import com.syvoto.mobile.igsmart.networking.req.AuthorizeReq
import com.syvoto.mobile.igsmart.networking.req.CredentialsInfoReq
import com.syvoto.mobile.igsmart.networking.req.CredentialsListReq
import com.syvoto.mobile.igsmart.networking.req.JsonRpcRequest
import com.syvoto.mobile.igsmart.networking.req.LoginWithAccessTokenReq
import com.syvoto.mobile.igsmart.networking.req.LoginWithGoogleAccessTokenFormData
import com.syvoto.mobile.igsmart.networking.req.SecurePinCertificateReq
import com.syvoto.mobile.igsmart.networking.req.SignHashReq
import com.syvoto.mobile.igsmart.networking.req.TokenInfoReq
import com.syvoto.mobile.igsmart.networking.resp.AuthTokenResp
import com.syvoto.mobile.igsmart.networking.resp.AuthorizeResp
import com.syvoto.mobile.igsmart.networking.resp.CredentialsInfoResp
import com.syvoto.mobile.igsmart.networking.resp.CredentialsListResp
import com.syvoto.mobile.igsmart.networking.resp.LoginWithGoogleAccessTokenResp
import com.syvoto.mobile.igsmart.networking.resp.SecurePinCertificateResp
import com.syvoto.mobile.igsmart.networking.resp.TokenInfoResp
import com.nimbusds.jwt.SignedJWT

import java.net.URI
import java.text.ParseException

import repository.BaseRepository

object NetworkingRepository : BaseRepository() {

    /**
     * Used only as the log tag when decodeJWT fails.
     */
    private const val TAG = "NetworkingRepository"

    suspend fun authSignature(
        clientId: String,
        clientSecret: String,
        redirectUri: String,
        code: String,
    ): DataWrapper<AuthTokenResp> {
        // Exchanges an authorization code for a token using the client id and secret; unlike
        // getAuthToken it sends no code verifier or device info.
        return NetworkManager.request {
            NetworkManager.authClient.authSignature(
                clientId = clientId,
                clientSecret = clientSecret,
                redirectUri = redirectUri,
                code = code,
            )
        }
    }

    suspend fun authorize(
        credentialId: String,
        numOfSignatures: Int,
        pin: String?,
        otp: String?,
    ): DataWrapper<AuthorizeResp> {
        // AuthorizeReq is built positionally, so the order credentialId, numOfSignatures, pin, otp
        // must match its constructor; a null pin or otp is passed through as null.
        return NetworkManager.request {
            NetworkManager.cscClient.authorize(
                AuthorizeReq(
                    credentialId,
                    numOfSignatures,
                    pin,
                    otp,
                )
            )
        }
    }

    fun decodeJWT(tokenStr: String): SignedJWT? {
        return try {
            // A malformed token makes SignedJWT.parse throw ParseException, which is logged and
            // turned into null, so callers must handle null instead of catching.
            SignedJWT.parse(tokenStr)
        } catch (e: ParseException) {
            Log.e(TAG, "decodeJWT: ", e)
            null
        }
    }

    suspend fun getAuthToken(
        authCode: String,
        clientId: String,
        clientSecret: String,
        codeVerifier: String,
        oauthRedirectUrl: String,
        deviceInfo: String
    ): DataWrapper<AuthTokenResp> {
        // Named arguments map authCode to code and oauthRedirectUrl to redirectUri; under OAuth
        // the redirect URI must equal the one used when the code was issued, and
        // getOauthRedirectUrl produces such a value.
        return NetworkManager.request {
            NetworkManager.authClient.getAuthToken(
                code = authCode,
                clientId = clientId,
                clientSecret = clientSecret,
                codeVerifier = codeVerifier,
                redirectUri = oauthRedirectUrl,
                deviceInfo = deviceInfo
            )
        }
    }

    suspend fun getCredentialsInfo(credentialID: String): DataWrapper<CredentialsInfoResp> {
        return NetworkManager.request {
            NetworkManager.cscClient.credentialsInfo(
                CredentialsInfoReq(
                    credentialID
                )
            )
        }
    }

    suspend fun getCredentialsList(): DataWrapper<CredentialsListResp> {
        return NetworkManager.request {
            // The list is requested once with the fixed arguments 100 and an empty string; this
            // method makes no further calls, whatever the response holds.
            NetworkManager.cscClient.credentialsList(
                CredentialsListReq(
                    100,
                    ""
                )
            )
        }
    }

    /**
     * The server records the user's default credential; credentials/list reports it afterwards.
     */
    suspend fun setDefaultCredential(credentialId: String): DataWrapper<Unit> {
        return NetworkManager.request {
            // CredentialsInfoReq is reused only to carry the credential id.
            NetworkManager.cscClient.setDefaultCredential(
                CredentialsInfoReq(
                    credentialId
                )
            )
        }
    }

    // Redirect URL on the OAuth endpoint's scheme and host
    fun getOauthRedirectUrl(license: LicenseModel): String {
        // URI.create throws IllegalArgumentException if oauthEndpoint is not a valid URI, and
        // nothing here catches it.
        val uri = URI.create(license.oauthEndpoint)
        // Only uri.host is copied, so port, user info, path and query are dropped: an endpoint
        // with scheme https, a host, port 8443 and path /oauth gives https, the same host, then
        // /_ctrl_takeover_, because Uri.Builder makes the path absolute when an authority is set.
        return Uri.Builder()
            .scheme(uri.scheme)
            .authority(uri.host)
            .path("_ctrl_takeover_")
            .toString()
    }

    suspend fun getSecurePinCertificate(pin: String): DataWrapper<SecurePinCertificateResp> {
        return NetworkManager.jsonRpcRequest {
            // The JSON-RPC method name is the literal getSecurePinCertificate; the pin is the only
            // caller-supplied value, and the two other fields are always empty strings.
            NetworkManager.time4IdClient.getSecurePinCertificate(
                JsonRpcRequest(
                    "getSecurePinCertificate",
                    SecurePinCertificateReq(
                        pin,
                        "",
                        ""
                    )
                )
            )
        }
    }

    suspend fun getTokenInfo(
        uid: String,
        id: String,
        provider: String
    ): DataWrapper<TokenInfoResp> {
        return NetworkManager.jsonRpcRequest {
            // Named arguments rename the parameters: uid is sent as sessionKey, id as otpId and
            // provider as otpProvider.
            NetworkManager.time4IdClient.getTokenInfo(
                JsonRpcRequest(
                    "getTokenInfo",
                    TokenInfoReq(
                        sessionKey = uid,
                        otpId = id,
                        otpProvider = provider
                    )
                )
            )
        }
    }

    suspend fun loginWithGoogleAccessToken(
        googleId: String,
        googleAccessToken: String,
        deviceInfo: DeviceInfoModel,
        isWeb: Boolean
    ): DataWrapper<LoginWithGoogleAccessTokenResp> {
        // The form data is built positionally, so the order isWeb, googleAccessToken,
        // googleId must match the LoginWithGoogleAccessTokenFormData constructor.
        return NetworkManager.jsonRpcRequest {
            // Every call sends the method name submitLogin with loginType fixed at 0 and
            // contextType at null; only the form data and device info vary.
            NetworkManager.userClient.loginWithAccessToken(
                JsonRpcRequest(
                    "submitLogin",
                    LoginWithAccessTokenReq(
                        formData = LoginWithGoogleAccessTokenFormData(
                            isWeb,
                            googleAccessToken,
                            googleId
                        ),
                        loginType = 0,
                        contextType = null,
                        deviceInfo = deviceInfo,
                    )
                )
            )
        }
    }

    suspend fun revokeAccessToken(
        accessToken: String,
        clientId: String?,
        clientSecret: String?,
    ): DataWrapper<Unit> {
        return NetworkManager.request {
            // clientId and clientSecret may be null and are forwarded as given.
            NetworkManager.authClient.revokeAccessToken(
                token = accessToken,
                clientId = clientId,
                clientSecret = clientSecret,
            )
        }
    }

    suspend fun signHash(
        credentialId: String,
        sad: String,
        hashAlgo: String,
        signAlgo: String,
        signAlgoParams: String?,
        hashList: List<String>,
    ): DataWrapper<SignHashModel> {
        return NetworkManager.request {
            // All six values go by name into SignHashReq; hashList is not checked here, so an
            // empty list is still sent, and a null signAlgoParams is forwarded as null.
            NetworkManager.cscClient.signHash(
                SignHashReq(
                    credentialId = credentialId,
                    sad = sad,
                    hashAlgo = hashAlgo,
                    signAlgo = signAlgo,
                    signAlgoParams = signAlgoParams,
                    hashList = hashList,
                )
            )
        }
    }
}
