/*
 * Declares suspend calls on per-user survey data, each keyed by a nullable user id: one read
 * returns the user with that data or null, the others update a flag, two counters and the
 * last-shown time, or insert a row.
 */
package dao

import app.credentials.db.DocumentDao2
import app.userdata.UserWithSurveyData
import com.syvoto.mobile.igsmart.db.entities.SurveyDataEntity

/**
 * The survey counters of each user, implemented by surveys.SurveyDaoImpl.
 */
interface SurveyDataDao : DocumentDao2 {
    suspend fun getUserSurveyData(userId: String?): UserWithSurveyData?
    suspend fun setCanShowSurveyDialog(userId: String?, canShow: Boolean): Int
    suspend fun incrementSurveyRemindMeLaterCount(userId: String?, count: Long): Int
    suspend fun incrementCompletedSignaturesCount(userId: String?, count: Int): Int
    suspend fun updateSurveyDialogLastDateShown(userId: String?, date: Long): Int
    suspend fun insertUserSurveyData(surveyData: SurveyDataEntity)
}
