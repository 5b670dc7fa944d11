package com.syvoto.mobile.igsmart.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class DocumentEntity(
    val ownerId: String,
    val uri: String,
    val name: String,
    val signDate: Date,
    val signCredentialId: String
) {
    /**
     * Left at 0 so Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0
}
