package com.syvoto.mobile.igsmart.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SignatureMaskEntity(
    val userId: String,
    val typeId: Long,
    val bitmapUri: String?,
    val isSelected: Boolean
) {
    /**
     * Left at 0 so Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0
}
