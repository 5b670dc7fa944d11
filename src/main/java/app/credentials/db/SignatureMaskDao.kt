package app.credentials.db

import com.syvoto.mobile.igsmart.db.entities.SignatureMaskEntity

/**
 * The signature mask table's DAO; the repository runs the other statements through the callables.
 */
interface SignatureMaskDao : DocumentDao2 {
    /** The user's selected mask, or null. */
    suspend fun getDefaultMask(userId: String?): SignatureMaskEntity?
}
