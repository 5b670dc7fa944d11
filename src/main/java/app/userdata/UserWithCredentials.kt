/*
 * Room result that pairs one user row with every credential row whose user-id column matches it;
 * the list may be null.
 */
package app.userdata

import androidx.room.Embedded
import androidx.room.Relation
import com.syvoto.mobile.igsmart.db.entities.CredentialEntity
import com.syvoto.mobile.igsmart.db.entities.UserEntity

data class UserWithCredentials(
    @Embedded val userEntity: UserEntity,
    @Relation(
        parentColumn = UserEntity.FIELD_USER_ID, entityColumn =
        CredentialEntity.FIELD_USER_ID
    )
    val credentialEntityList: List<CredentialEntity>?,
)
