/*
 * Keeps the signed-in user's record and settings in the local database through a single shared
 * repository. Most per-user reads and writes look up the current user id first. That id is cached
 * in memory after the first database lookup and cleared on logout. Blocking wrappers around the
 * suspend functions let non-coroutine callers wait for results. Google sign-in goes through
 * Credential Manager. Logout clears cookies, revokes the access token over the network, deletes
 * the user row and resets the cached id, in that order.
 */
package com.syvoto.mobile.igsmart.db.repo

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.CookieManager
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.entities.UserEntity
import com.syvoto.mobile.igsmart.generics.AppInitializer
import com.syvoto.mobile.igsmart.model.AuthData
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.LicenseModel
import com.syvoto.mobile.igsmart.networking.NetworkingRepository
import app.credentials.db.UserDao
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object UserRepository : DatabaseRepository() {
    private const val TAG = "UserRepository"

    /**
     * Cached id of the logged-in user, filled lazily by getUserId and reset to null in logoutUser.
     * Volatile makes a write on one thread visible to readers on other threads.
     */
    @Volatile
    private var userId: String? = null

    fun isLogged(context: Context): Boolean {
        return getLoggedUserSync(context) != null
    }

    fun getUserId(context: Context): String? {
        // On a cache miss this blocks on a database query. A null result is also stored, so the
        // next call queries again.
        return userId ?: getLoggedUserSync(context)?.userId.also {
            userId = it
        }
    }

    /**
     * updateAuthData returns the number of rows changed. Zero means no row exists for userId, so a
     * new one is inserted. getAuthData reads the same three columns back in the same order.
     */
    suspend fun addOrUpdateAuthData(
        context: Context,
        userId: String,
        accessToken: String?,
        identityToken: String?,
        idToken: String?
    ) {
        // Insert a new user only when no existing row was updated
        if (getDao(context).updateAuthData(accessToken, identityToken, idToken, userId) == 0) {
            getDao(context).insertUser(
                UserEntity(userId).apply {
                    this.accessToken = accessToken
                    this.refreshToken = identityToken
                    this.authCodeVerifier = idToken
                }
            )
        }
    }

    /**
     * runBlocking holds the calling thread until the DAO query completes.
     */
    fun getLoggedUserSync(context: Context): UserEntity? = runBlocking(EmptyCoroutineContext) {
        getLoggedUser(context)
    }

    suspend fun getLoggedUser(context: Context): UserEntity? = getDao(context).getCurrentUser()

    suspend fun getAuthData(context: Context): AuthData? = getLoggedUser(context)?.run {
        AuthData(accessToken, refreshToken, authCodeVerifier)
    }

    fun getUserSelectedAppLangSync(context: Context): Locale = runBlocking(EmptyCoroutineContext) {
        getUserSelectedAppLang(context)
    }

    suspend fun getUserSelectedAppLang(context: Context): Locale {
        val lang = getDao(context).getUserSelectedAppLanguage(getUserId(context) ?: "")
        // A stored tag such as "pt-BR" becomes Locale pt_BR. If no language is stored, the device
        // default locale is returned instead.
        if (lang != null) return Locale.forLanguageTag(lang)
        return Locale.getDefault()
    }

    suspend fun setUserSelectedAppLang(context: Context, lang: Locale) {
        // toLanguageTag writes a BCP 47 tag, which forLanguageTag in getUserSelectedAppLang parses
        // back.
        getDao(context).setUserSelectedAppLanguage(lang.toLanguageTag(), getUserId(context) ?: "")
    }
    suspend fun getAskBeforeRemoveDocumentFlag(context: Context): Boolean? {
        return getDao(context).getAskBeforeRemoveDocumentFlag(getUserId(context) ?: "")
    }
    suspend fun setAskBeforeRemoveDocumentFlag(context: Context, b: Boolean) {
        // The DAO receives the negated flag
        getDao(context).setAskBeforeRemoveDocumentFlag(!b, getUserId(context) ?: "")
    }

    suspend fun setUserInfo(context: Context, identityToken: String?, identityProvider: String?, email: String?) {
        getDao(context).setUserInfo(identityToken, identityProvider, email, getUserId(context) ?: "")
    }

    suspend fun getUserProfilePictureUri(context: Context): Uri? {
        val uri = getDao(context).getProfilePictureUri(getUserId(context) ?: "")
        if (uri != null) {
            // Converts the stored string form back into a Uri. It pairs with
            // setUserProfilePictureUri, which stores uri.toString().
            return Uri.parse(uri)
        }
        return null
    }

    suspend fun setUserProfilePictureUri(context: Context, uri: Uri) {
        getDao(context).setProfilePictureUri(uri.toString(), getUserId(context) ?: "")
    }

    suspend fun getUserCredentials(context: Context, userId: String?): List<CredentialModel>? {
        return try {
            // Each credential entity is copied field by field into a CredentialModel, and the list
            // is sorted by credentialId in ascending order. A null entity list gives null.
            getDao(context).getUserWithCredentials(userId).credentialEntityList?.map {
                CredentialModel(
                    it.serialNumber,
                    it.certificateList,
                    it.description,
                    it.credentialId,
                    it.issuerDN,
                    it.subjectDN,
                    it.validFrom,
                    it.validTo,
                    it.status,
                    it.otp,
                    it.pin,
                    it.key,
                    it.isMultiSigned,
                    it.label,
                    it.otpTokenStatus,
                    it.otpDeliveryMode,
                    it.otpPhoneNumber,
                    it.otpEmail,
                    it.isDefault
                )
            }?.sortedBy { it.credentialId }
        } catch (e: NullPointerException) {
            // A NullPointerException while reading the user or its credentials is logged and
            // returned as null instead of being thrown.
            Log.e(TAG, "getUserCertificates: ", e)
            null
        }
    }

    @Throws(GetCredentialException::class)
    suspend fun loginWithGoogle(context: Context): GetCredentialResponse {
        val serverClientId = context.getString(R.string.server_client_id)
        // An empty configured client id is rejected before any request is built.
        if (serverClientId.isEmpty()) throw IllegalArgumentException("serverClientId should not be empty")
        // A new random nonce is generated for each sign-in attempt and attached to the Google
        // option.
        val rawNonce = UUID.randomUUID().toString()
        // Instantiate a Google sign-in request
        val googleIdOption = GetSignInWithGoogleOption.Builder(serverClientId)
            .setNonce(rawNonce)
            .build()

        // Create the Credential Manager request
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        // A cancelled or failed retrieval throws GetCredentialException, which reaches the caller
        // unchanged.
        return CredentialManager.create(context).getCredential(context, request)
    }

    fun logoutUserSync(context: Context, licenseModel: LicenseModel) {
        runBlocking {
            logoutUser(context, licenseModel)
        }
    }

    suspend fun logoutUser(context: Context, licenseModel: LicenseModel) {
        // The user is read before anything is removed, because its row is deleted further down.
        // Cookies and custom logs are cleared even when no user is logged in.
        val user = getLoggedUser(context)
        CookieManager.getInstance().removeAllCookies(null)
        setupFirebaseCustomLogs("")
        user?.run {
            // coroutineScope waits for the revoke job on the IO dispatcher to finish. If the
            // revoke throws, the scope rethrows the error, and the row deletion and cache reset
            // are skipped.
            coroutineScope {
                launch(Dispatchers.IO) {
                    NetworkingRepository.revokeAccessToken(accessToken ?: "", licenseModel.clientId, licenseModel.clientSecret)
                }
            }
            getDao(context).run { deleteUser(user.userId) }
            // The qualifier reaches the repository's cached field, because inside run the name
            // userId refers to the entity's property.
            this@UserRepository.userId = null
        }
    }

    fun initializeApp(context: Context) {
        AppInitializer.initializeApp(context)
    }

    fun setupFirebaseCustomLogs(serialNumber: String?) {
        AppInitializer.setupFirebaseCustomLogs(serialNumber)
    }

    /**
     * The DAO is fetched from the database on every call, not stored in a field.
     */
    override fun getDao(context: Context): UserDao = getDB(context).userDao

    suspend fun removeProfilePictureUri(context: Context) {
        getDao(context).removeProfilePictureUri(getUserId(context) ?: "")
    }
}
