/*
 * Keeps one survey-prompt record per user in the database reached through DatabaseRepository's
 * getDB. getSurveyData reads that user's record and returns it as a SurveyDataModel, inserting a
 * default record first when none exists. The other public methods each pass one change straight to
 * the DAO for the given user.
 */
package com.syvoto.mobile.igsmart.db.repo

import android.content.Context
import com.syvoto.mobile.igsmart.db.entities.SurveyDataEntity
import com.syvoto.mobile.igsmart.model.SurveyDataModel
import dao.SurveyDataDao

object SurveyRepository : DatabaseRepository() {

    private const val TAG = "SurveyRepository"


    override fun getDao(context: Context): SurveyDataDao {
        return getDB(context).surveyDataDao
    }

    private suspend fun getSurveyDataEntity(context: Context, userId: String?): SurveyDataEntity? {
        // The DAO returns a wrapper object that holds the entity, and a missing row gives null
        // here.
        return getDao(context).getUserSurveyData(userId)?.surveyDataEntity
    }

    suspend fun setCanShowSurveyDialog(context: Context, userId: String?, canShow: Boolean) =
        getDao(context).setCanShowSurveyDialog(userId, canShow)

    suspend fun incrementSurveyRemindMeLaterCount(context: Context, userId: String?, date: Long) =
        getDao(context).incrementSurveyRemindMeLaterCount(userId, date)

    suspend fun incrementCompletedSignaturesCount(context: Context, userId: String?, count: Int) =
        getDao(context).incrementCompletedSignaturesCount(userId, count)

    suspend fun updateSurveyDialogLastDateShown(context: Context, userId: String?, date: Long) =
        getDao(context).updateSurveyDialogLastDateShown(userId, date)

    private suspend fun addNewSurveyData(context: Context, userId: String?): SurveyDataEntity {
        // These are the starting values for a user with no record. The caller gets this in-memory
        // object back; it is not read again from the database.
        val surveyData = SurveyDataEntity(userId, 0, true, 0L, null)
        getDao(context).insertUserSurveyData(surveyData)
        return surveyData
    }

    suspend fun getSurveyData(context: Context, userId: String?): SurveyDataModel {
        // A null lookup means the user has no record yet, so it is created now, and every caller
        // gets a model back.
        val data = getSurveyDataEntity(context, userId) ?: addNewSurveyData(context, userId)
        return SurveyDataModel(
            data.userId,
            data.completedSignaturesCount,
            data.canShowSurveyDialog,
            data.surveyRemindMeLaterCount,
            data.surveyDialogLastDateShown
        )
    }
}
