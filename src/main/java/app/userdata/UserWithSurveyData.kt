/*
 * Room result that pairs one user row with a single matching survey row, null when no row matches.
 */
package app.userdata

import androidx.room.Embedded
import androidx.room.Relation
import com.syvoto.mobile.igsmart.db.entities.SurveyDataEntity
import com.syvoto.mobile.igsmart.db.entities.UserEntity

data class UserWithSurveyData(
    @Embedded val userEntity: UserEntity,
    @Relation(parentColumn = UserEntity.FIELD_USER_ID, entityColumn =
    SurveyDataEntity.FIELD_USER_ID)
    val surveyDataEntity: SurveyDataEntity?,
)
