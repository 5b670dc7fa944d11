/*
 * Records a document an owner signed: its URI, name, signing date and signing credential.
 */
package com.syvoto.mobile.igsmart.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class DocumentEntity(
    @JvmField val ownerId: String,
    @JvmField val uri: String,
    @JvmField val name: String,
    @JvmField val signDate: Date,
    @JvmField val signCredentialId: String
) {
    /**
     * Declared outside the constructor, so equals and copy ignore it; left at 0, Room generates
     * the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField var rowId: Long = 0

    companion object {
        const val FIELD_USER_ID = "ownerId"
    }
}
