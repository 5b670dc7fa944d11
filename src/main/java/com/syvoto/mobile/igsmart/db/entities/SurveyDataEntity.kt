/*
 * Room stores several properties under other column names (ownerId, remindMeLaterCount,
 * surveyReminderLastDateShown), so SQL queries must use those names, not the Kotlin ones.
 */
package com.syvoto.mobile.igsmart.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The survey prompt's counters for one user (column ownerId).
 */
@Entity
data class SurveyDataEntity(
    @ColumnInfo(name = FIELD_USER_ID)
    @JvmField val userId: String?,
    @JvmField val completedSignaturesCount: Int,
    @JvmField val canShowSurveyDialog: Boolean,
    @ColumnInfo(name = "remindMeLaterCount")
    @JvmField val surveyRemindMeLaterCount: Long,
    @ColumnInfo(name = "surveyReminderLastDateShown")
    @JvmField val surveyDialogLastDateShown: Long?
) {
    /**
     * Left at 0 until insert; with autoGenerate, Room treats 0 as unset and SQLite assigns the
     * next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField var rowId: Long = 0

    companion object {
        /**
         * The column that holds userId; it differs from UserEntity.FIELD_USER_ID.
         */
        const val FIELD_USER_ID = "ownerId"
    }
}
