/*
 * Converts credentials between CredentialModel and the Room-stored CredentialEntity, running every
 * database step through CoroutinesRoom.execute on the DAO cast to IgSmartDaoImpl. Writes pass true
 * as the transaction flag. Reads pass false with a new CancellationSignal. Saving tries an update
 * first and inserts only when the update reports no change. The default-credential functions run a
 * userId-scoped clearing call and then UpdateFlagCallable as two separate executions.
 */
package com.syvoto.mobile.igsmart.db.repo

import android.content.Context
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.syvoto.mobile.igsmart.db.entities.CredentialEntity
import com.syvoto.mobile.igsmart.model.CredentialModel
import app.credentials.db.CredentialDaoBase
import app.credentials.db.ExecuteStringCallable
import app.credentials.db.IgSmartDaoImpl
import app.credentials.db.QueryCredentialCallable
import app.credentials.db.UpdateCredentialCallable
import app.credentials.db.UpdateFlagCallable
import queries.RoomQueryCallable

object CredentialRepository : DatabaseRepository() {

  private const val TAG = "CertificateRepository"

  /**
   * Every function here casts this result to IgSmartDaoImpl, so a DAO of any other class makes
   * those casts throw ClassCastException.
   */
  override fun getDao(context: Context): CredentialDaoBase {
    return getDB(context).credentialDao
  }

  /**
   * Returns the same credential object on success and null when neither write took effect. The
   * update callable is given neither description nor isDefault; only the insert entity carries
   * them. For example, an update reporting 0 rows runs the insert, and an insert result of 7 gives
   * 7 > 0, so the credential is returned. An update reporting 1 skips the insert through
   * short-circuit evaluation.
   */
  suspend fun addOrUpdateCertificate(
    context: Context,
    userId: String,
    credential: CredentialModel
  ): CredentialModel? {
    val dao = getDao(context) as IgSmartDaoImpl
    // Update the existing row first; insert a new one if nothing was changed.
    val success = CoroutinesRoom.execute(
      dao.database, true,
      UpdateCredentialCallable(
        dao,
        credential.serialNumber,
        userId,
        credential.certificateList,
        credential.status,
        credential.issuerDN,
        credential.subjectDN,
        credential.validFrom,
        credential.validTo,
        credential.otp,
        credential.pin,
        credential.key,
        credential.label,
        credential.otpTokenStatus,
        credential.otpDeliveryMode,
        credential.otpPhoneNumber,
        credential.otpEmail,
        credential.isMultiSigned,
        credential.credentialId
      )
    ) != 0 || (getDao(context) as IgSmartDaoImpl).let { insertDao ->
      (CoroutinesRoom.execute(
        insertDao.database, true,
        RoomQueryCallable(
          insertDao,
          2,
          CredentialEntity(
            serialNumber = credential.serialNumber,
            certificateList = credential.certificateList,
            description = credential.description,
            ownerId = userId,
            isDefault = credential.isDefault,
            status = credential.status,
            issuerDN = credential.issuerDN,
            subjectDN = credential.subjectDN,
            validFrom = credential.validFrom,
            validTo = credential.validTo,
            otp = credential.otp,
            pin = credential.pin,
            key = credential.key,
            label = credential.label,
            credentialId = credential.credentialId,
            otpTokenStatus = credential.otpTokenStatus,
            otpDeliveryMode = credential.otpDeliveryMode,
            otpPhoneNumber = credential.otpPhoneNumber,
            otpEmail = credential.otpEmail,
            isMultiSigned = credential.isMultiSigned
          )
        )
      ) as Number).toLong() > 0L
    }
    return if (success) credential else null
  }

  /**
   * Reads at most one row flagged isDefault = 1 for the owner. A null userId is bound as SQL NULL,
   * and ownerId = NULL never matches, so null input returns null. The entity's ownerId is not
   * copied into the returned model.
   */
  suspend fun getDefaultCredentialForUser(context: Context, userId: String?): CredentialModel? {
    val dao = getDao(context) as IgSmartDaoImpl
    return CoroutinesRoom.execute(
      dao.database, false, CancellationSignal(),
      QueryCredentialCallable(dao, RoomSQLiteQuery.acquire(
        "SELECT * FROM credentialentity WHERE isDefault = 1 AND ownerId = ? LIMIT 1",
        1
      ).apply {
        if (userId == null) {
          bindNull(1)
        } else {
          bindString(1, userId)
        }
      }, 0))?.let {
      CredentialModel(
        serialNumber = it.serialNumber,
        certificateList = it.certificateList,
        description = it.description,
        credentialId = it.credentialId,
        issuerDN = it.issuerDN,
        subjectDN = it.subjectDN,
        validFrom = it.validFrom,
        validTo = it.validTo,
        status = it.status,
        otp = it.otp,
        pin = it.pin,
        key = it.key,
        isMultiSigned = it.isMultiSigned,
        label = it.label,
        otpTokenStatus = it.otpTokenStatus,
        otpDeliveryMode = it.otpDeliveryMode,
        otpPhoneNumber = it.otpPhoneNumber,
        otpEmail = it.otpEmail,
        isDefault = it.isDefault
      )
    }
  }

  /**
   * Same lookup-and-map shape keyed by credentialId, but the SQL has no LIMIT. A null id again
   * binds NULL and matches nothing.
   */
  suspend fun getCredential(context: Context, credentialId: String?): CredentialModel? {
    val dao = getDao(context) as IgSmartDaoImpl
    return CoroutinesRoom.execute(
      dao.database, false, CancellationSignal(),
      QueryCredentialCallable(
        dao,
        RoomSQLiteQuery.acquire(
          "SELECT * FROM credentialentity WHERE credentialId = ?",
          1
        ).apply {
          if (credentialId == null) {
            bindNull(1)
          } else {
            bindString(1, credentialId)
          }
        },
        1
      )
    )?.let {
      CredentialModel(
        serialNumber = it.serialNumber,
        certificateList = it.certificateList,
        description = it.description,
        credentialId = it.credentialId,
        issuerDN = it.issuerDN,
        subjectDN = it.subjectDN,
        validFrom = it.validFrom,
        validTo = it.validTo,
        status = it.status,
        otp = it.otp,
        pin = it.pin,
        key = it.key,
        isMultiSigned = it.isMultiSigned,
        label = it.label,
        otpTokenStatus = it.otpTokenStatus,
        otpDeliveryMode = it.otpDeliveryMode,
        otpPhoneNumber = it.otpPhoneNumber,
        otpEmail = it.otpEmail,
        isDefault = it.isDefault
      )
    }
  }

  /**
   * The execute result is dropped, so callers cannot tell whether any row matched.
   */
  suspend fun deleteCredential(context: Context, credentialId: String) {
    val dao = getDao(context) as IgSmartDaoImpl
    CoroutinesRoom.execute(dao.database, true, ExecuteStringCallable(dao, credentialId, 0))
  }

  /**
   * Keyed by the owner id instead of a credential id, and its result is also discarded.
   */
  suspend fun removeAllCredentialsForUser(context: Context, ownedId: String) {
    val dao = getDao(context) as IgSmartDaoImpl
    CoroutinesRoom.execute(dao.database, true, ExecuteStringCallable(dao, ownedId, 1))
  }

  suspend fun setDefaultCredentialForUser(
    context: Context,
    userId: String,
    credential: CredentialModel
  ) {
    val dao = getDao(context) as IgSmartDaoImpl
    // Runs the same userId-scoped call as removeDefaultCredentialForUser before flagging the
    // chosen credential. Each execute is its own transaction, so if the flag update fails the
    // first step stays committed.
    CoroutinesRoom.execute(dao.database, true, ExecuteStringCallable(dao, userId, 2))
    val defaultDao = getDao(context) as IgSmartDaoImpl
    CoroutinesRoom.execute(
      defaultDao.database, true,
      UpdateFlagCallable(defaultDao, credential.credentialId, userId)
    )
  }

  /**
   * The first setDefaultCredentialForUser repeats this call inline, while the second overload
   * calls this function.
   */
  suspend fun removeDefaultCredentialForUser(context: Context, userId: String) {
    val dao = getDao(context) as IgSmartDaoImpl
    CoroutinesRoom.execute(dao.database, true, ExecuteStringCallable(dao, userId, 2))
  }

  /**
   * Clearing is keyed by ownerId but flagging by userId, so when the two differ they act on
   * different owners.
   */
  suspend fun setDefaultCredentialForUser(context: Context, userId: String, ownerId: String, credentialId: String) {
    removeDefaultCredentialForUser(context, ownerId)
    val dao = getDao(context) as IgSmartDaoImpl
    CoroutinesRoom.execute(dao.database, true, UpdateFlagCallable(dao, credentialId, userId))
  }
}
