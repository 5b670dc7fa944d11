/*
 * Stores each user's signature masks in Room, each with a type id, an optional bitmap URI and a
 * selected flag. addOrUpdateSignatureMask first tries an update and inserts only when no row
 * changed. The three default-mask getters all start from dao.getDefaultMask and turn its row into
 * a MaskType, a Uri or a full SignatureMaskModel. Each method casts the context's DAO to
 * SignatureMaskDaoImpl.
 */
package com.syvoto.mobile.igsmart.db.repo

import masks.SignatureMaskDaoImpl
import app.credentials.db.IntLongUpdateCallable
import app.credentials.db.CrashlyticsCallable
import app.credentials.db.SignatureMaskCallable
import app.credentials.db.SignatureMaskDao
import app.credentials.db.SignatureMaskQueryCallable
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import androidx.core.net.toUri
import com.syvoto.mobile.igsmart.db.entities.SignatureMaskEntity
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType

object SignatureMaskRepository: DatabaseRepository() {
    private const val TAG = "SignatureMaskRepository"

    override fun getDao(context: Context): SignatureMaskDao = getDB(context).signatureMaskDao

    suspend fun addOrUpdateSignatureMask(context: Context, userId: String, typeId: Long, bitmapUri: Uri?, isSelected: Boolean): SignatureMaskEntity? {
        // A null bitmapUri is stored as a database NULL.
        val mask = SignatureMaskEntity(userId, typeId, bitmapUri?.toString(), isSelected)
        val dao = getDao(context) as SignatureMaskDaoImpl

        // Variant 1 updates the existing mask and returns the number of changed rows
        val isUpdated = CoroutinesRoom.execute(dao.database, true, SignatureMaskCallable(dao, mask, 1)) as Int
        var rowId: Long? = null

        // Zero changed rows means no existing mask matched, so the insert variant runs; any other
        // count skips it.
        if(isUpdated == 0) {
            val insertDao = getDao(context) as SignatureMaskDaoImpl
            // Variant 0 inserts the mask and returns its row id
            rowId = CoroutinesRoom.execute(insertDao.database, true, SignatureMaskCallable(insertDao, mask, 0)) as Long
        }

        // Only the insert path sets rowId. After an insert the caller gets the mask with its new
        // row id, and it gets null when the update changed a row or the insert returned no id.
        return rowId?.let {
            mask.rowId = it
            mask
        }
    }

    suspend fun deleteSignatureMask(context: Context, rowId: Long): Boolean {
        val dao = getDao(context) as SignatureMaskDaoImpl
        val isDeleted = CoroutinesRoom.execute(dao.database, true, CrashlyticsCallable(dao, rowId, 0)) as Int
        // True when at least one row with that rowId was removed, false when none matched.
        return isDeleted > 0
    }

    suspend fun getAllSignatureMasks(context: Context, userId: String?): List<SignatureMaskEntity> {
        val dao = getDao(context) as SignatureMaskDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM signaturemaskentity WHERE userId = ?", 1)
        // A null userId is bound as SQL NULL, which the = comparison never matches.
        if (userId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, userId)
        }
        return CoroutinesRoom.execute(dao.database, false, CancellationSignal(), SignatureMaskQueryCallable(dao, query, 1)) as List<SignatureMaskEntity>
    }

    suspend fun getDefaultSignatureMaskType(context: Context, userId: String?) : MaskType? {
        val dao = getDao(context) as SignatureMaskDaoImpl
        // Null when getDefaultMask finds no row; otherwise whatever getMaskFromTypeId returns for
        // the stored typeId.
        return dao.getDefaultMask(userId)?.run { SignatureMaskModel.getMaskFromTypeId(this.typeId) }
    }

    suspend fun getDefaultSignatureMaskBitmapUri(context: Context, userId: String?) : Uri? {
        val dao = getDao(context) as SignatureMaskDaoImpl
        return dao.getDefaultMask(userId)?.run { bitmapUri?.toUri() }
    }

    suspend fun getDefaultSignatureMask(context: Context, userId: String?) : SignatureMaskModel? {
        val dao = getDao(context) as SignatureMaskDaoImpl
        return dao.getDefaultMask(userId)?.run {
            val maskType = SignatureMaskModel.getMaskFromTypeId(typeId)
            // This return exits the whole function from inside run. When getMaskFromTypeId yields
            // null for the typeId the result is null, and the model's fourth argument is always
            // passed as null.
            return if(maskType != null) {
                val bitmapUri = bitmapUri?.toUri()
                SignatureMaskModel(rowId, maskType, bitmapUri, null, isSelected)
            } else {
                null
            }
        }
    }

    suspend fun setIsSelectedMaskType(context: Context, rowId: Long, isSelected: Boolean): Boolean {
        val dao = getDao(context) as SignatureMaskDaoImpl
        // The flag goes to the update as 1 for true and 0 for false. The method reports true only
        // if some row had that rowId.
        val value = if(isSelected) 1 else 0
        val result = CoroutinesRoom.execute(dao.database, true, IntLongUpdateCallable(dao, value, rowId)) as Int
        return result > 0
    }

}
