package com.syvoto.mobile.igsmart.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Whether the tutorial overlay named tagName can still be shown to the user ownerId.
 */
@Entity
data class ShowcaseEntity(
    @JvmField val tagName: String?,
    @JvmField val ownerId: String?,
    @ColumnInfo(name = "canBeShown")
    @JvmField val isRecent: Boolean
) {
    /**
     * Left at 0 so Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField var rowId: Long = 0
}
