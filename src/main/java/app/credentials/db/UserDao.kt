package app.credentials.db

import app.userdata.UserWithCredentials
import com.syvoto.mobile.igsmart.db.entities.UserEntity

/**
 * The user table's DAO, implemented by [CredentialDao]. Every call runs on Room's executors.
 */
interface UserDao : DocumentDao2 {
    suspend fun updateAuthData(accessToken: String?, refreshToken: String?, authCodeVerifier: String?, userId: String?): Int
    suspend fun insertUser(user: UserEntity)
    suspend fun getCurrentUser(): UserEntity?
    suspend fun getUserSelectedAppLanguage(userId: String?): String?
    suspend fun setUserSelectedAppLanguage(language: String?, userId: String?)
    suspend fun getAskBeforeRemoveDocumentFlag(userId: String?): Boolean?
    suspend fun setAskBeforeRemoveDocumentFlag(ask: Boolean, userId: String?)
    suspend fun setUserInfo(email: String?, firstName: String?, lastName: String?, userId: String?): Int
    suspend fun getProfilePictureUri(userId: String?): String?
    suspend fun setProfilePictureUri(uri: String?, userId: String?)

    /** Null (no such user) is returned as is; callers catch the NullPointerException it leads to. */
    suspend fun getUserWithCredentials(userId: String?): UserWithCredentials

    /** Logs the user out: clears the tokens, the row and its settings stay. */
    suspend fun deleteUser(userId: String?)
    suspend fun removeProfilePictureUri(userId: String?): Int
}
