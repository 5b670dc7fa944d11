/*
 * Stores a device identifier and an app identifier as the key and value of one app-data row with a
 * fixed id. Reads fall back to an unsaved new entity when the row is missing; writes load the row,
 * change one field, then update, inserting only if no row changed.
 */
package com.syvoto.mobile.igsmart.db.repo

import android.content.Context

import com.syvoto.mobile.igsmart.db.entities.AppDataEntity
import appdata.AppDataAccess

object AppDataRepository : DatabaseRepository() {
    private const val TAG = "AppDataRepo"

    /**
     * All reads and writes use this id, so the row acts as a single record.
     */
    private const val APP_DATA_UNIQUE_ID = 1000L

    override fun getDao(context: Context): AppDataAccess {
        return getDB(context).appDataDao as AppDataAccess
    }

    private suspend fun getAppData(context: Context): AppDataEntity {
        return getDao(context).getAppData(APP_DATA_UNIQUE_ID) ?: AppDataEntity(APP_DATA_UNIQUE_ID)
    }

    private suspend fun updateOrInsertAppData(context: Context, appDataEntity: AppDataEntity) {
        val rowUpdated = getDao(context).save(appDataEntity)
        // No existing row was updated, so insert it
        if(rowUpdated == 0) {
            getDao(context).insertIfNotExist(appDataEntity)
        }
    }

    suspend fun getDeviceIdentifier(context: Context): String? {
        val appData = getAppData(context)
        return appData.key
    }

    suspend fun getAppIdentifier(context: Context): String? {
        val appData = getAppData(context)
        return appData.value
    }

    suspend fun saveDeviceIdentifier(context: Context, key:String) {
        val appData = getAppData(context)
        // Loading first keeps the stored app identifier, since the whole entity is written back.
        appData.key = key
        updateOrInsertAppData(context, appData)
    }

    suspend fun saveAppIdentifier(context: Context, value:String) {
        val appData = getAppData(context)
        appData.value = value
        updateOrInsertAppData(context, appData)
    }
}
