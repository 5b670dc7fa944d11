package com.syvoto.mobile.igsmart.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The user signed in on this device. Logging out clears the tokens and keeps the row, so the
 * settings below survive the next login.
 */
@Entity
class UserEntity(
    @PrimaryKey
    @JvmField val userId: String
) {
    @JvmField var email: String? = null
    @JvmField var firstName: String? = null
    @JvmField var lastName: String? = null
    @JvmField var profilePictureUri: String? = null
    @JvmField var accessToken: String? = null
    @JvmField var refreshToken: String? = null
    @JvmField var authCodeVerifier: String? = null
    @JvmField var askBeforeRemovingDocument: Boolean = true
    @JvmField var selectedAppLanguage: String? = null

    companion object {
        const val FIELD_USER_ID = "userId"
    }
}
