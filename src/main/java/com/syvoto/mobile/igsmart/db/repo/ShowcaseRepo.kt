/*
 * Keeps showcase records in the Room database, each keyed by an owner id and a tag name and
 * carrying an isRecent flag. getOrAddNewShowcase reads the matching row, inserts a new one when
 * none comes back, and maps the result to a ShowcaseModel, while updateShowcase rewrites the flag.
 * Every call casts the context's DAO to AppDataAccess before it runs a Room callable.
 */
package com.syvoto.mobile.igsmart.db.repo

import queries.RoomQueryCallable
import android.content.Context
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import app.credentials.db.SignatureDao
import app.credentials.db.UpdateFlagCallable
import com.syvoto.mobile.igsmart.db.entities.ShowcaseEntity
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseModel
import appdata.AppDataAccess
import androidx.room.RoomSQLiteQuery

object ShowcaseRepo: DatabaseRepository() {
    private const val TAG = "ShowcaseRepo"

    override fun getDao(context: Context): SignatureDao = getDB(context).showcaseDao

    private suspend fun addNewShowcaseInDB(context: Context, showcaseEntity: ShowcaseEntity) : ShowcaseEntity? {
        val dao = getDao(context) as AppDataAccess
        // Variant 4 of the shared callable inserts the entity and returns its row id
        val rowId = CoroutinesRoom.execute(dao.database, true, RoomQueryCallable(dao, 4, showcaseEntity)) as Long

        // A row id above zero counts as success; otherwise the caller gets null, just as it would
        // for a missing row.
        return if(rowId > 0L) showcaseEntity else null
    }

    private suspend fun getShowCaseFromDB(context: Context, userEmail: String?, tag: String?) : ShowcaseEntity? {
        val dao = getDao(context) as AppDataAccess
        val query = RoomSQLiteQuery.acquire("SELECT * FROM  showcaseentity WHERE ownerId =? AND tagName = ? LIMIT 1", 2)
        // Null arguments are bound as SQL NULL, which the = comparison never matches, so the
        // lookup then returns no row.
        if (userEmail == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, userEmail)
        }
        if (tag == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, tag)
        }
        // Variant 5 of the shared callable runs the query and maps the first row
        return CoroutinesRoom.execute(dao.database, false, CancellationSignal(), RoomQueryCallable(dao, 5, query)) as ShowcaseEntity?
    }

    /**
     * Only tagName and isRecent reach the model; the owner id stays in the entity.
     */
    private fun toShowcaseModel(showcaseEntity: ShowcaseEntity): ShowcaseModel{
        return ShowcaseModel(
            showcaseEntity.tagName,
            showcaseEntity.isRecent,
            )
    }

    suspend fun getOrAddNewShowcase(context: Context, userId: String?, showcaseKey: String?, newCanBeShownValue: Boolean = false): ShowcaseModel? {
        val fromDB = getShowCaseFromDB(context, userId, showcaseKey)
        // The lookup and the insert run as two separate execute calls, and newCanBeShownValue
        // applies only to a freshly inserted row: for a missing (user, key) pair and true, the
        // caller gets a model with isRecent true.
        val showcaseEntity = fromDB ?: addNewShowcaseInDB(context, ShowcaseEntity(showcaseKey, userId, isRecent = newCanBeShownValue))
        return if(showcaseEntity != null) {
            toShowcaseModel(showcaseEntity)
        } else {
            null
        }
    }

    suspend fun updateShowcase(context: Context, userEmail: String?, tagName: String?, isRecent: Boolean = false) {
        val dao = getDao(context) as AppDataAccess
        CoroutinesRoom.execute(dao.database, true, UpdateFlagCallable(dao, isRecent, userEmail, tagName))
    }
}
