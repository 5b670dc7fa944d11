/*
 * Stores a user's signature mask row: its type, optional bitmap URI and whether it is selected.
 */
package com.syvoto.mobile.igsmart.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SignatureMaskEntity(
    @JvmField val userId: String,
    @JvmField val typeId: Long,
    @JvmField val bitmapUri: String?,
    @JvmField val isSelected: Boolean
) {
    /**
     * Outside the constructor, so data-class equality ignores it; Room fills it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField var rowId: Long = 0
}
