/*
 * Room result that pairs one user row with every document row whose user-id column matches it; the
 * list may be null.
 */
package app.userdata

import androidx.room.Embedded
import androidx.room.Relation
import com.syvoto.mobile.igsmart.db.entities.DocumentEntity
import com.syvoto.mobile.igsmart.db.entities.UserEntity

data class UserWithDocuments(
    @Embedded val userEntity: UserEntity,
    @Relation(
        parentColumn = UserEntity.FIELD_USER_ID,
        entityColumn = DocumentEntity.FIELD_USER_ID
    )
    val documentEntityList: List<DocumentEntity>?,
)
