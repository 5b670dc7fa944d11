/*
 * Survey actions are exposed here as plain calls that start coroutines in viewModelScope, so
 * callers need no coroutine of their own and the work is cancelled when the view model is cleared.
 * The imported top-level functions are given a Coroutine suffix because they share names with the
 * member functions. Without the alias, the call inside launch would resolve to the member of the
 * same name. showInternalSurveyDialog is a suspend function that records when the dialog was shown
 * and then flags it visible through LiveData.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.syvoto.mobile.igsmart.db.repo.SurveyRepository
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

import java.util.Date

import kotlinx.coroutines.launch

import com.syvoto.mobile.igsmart.viewModel.home.retrieveSurveyData as retrieveSurveyDataCoroutine
import com.syvoto.mobile.igsmart.viewModel.home.incrementCompletedSignatureCount as incrementCompletedSignatureCountCoroutine
import com.syvoto.mobile.igsmart.viewModel.home.incrementSurveyRemindMeLaterCount as incrementSurveyRemindMeLaterCountCoroutine
import com.syvoto.mobile.igsmart.viewModel.home.onDontAskForReviewAgain as onDontAskForReviewAgainCoroutine

class SurveyViewModel(
    application: Application,
    val userRepository: UserRepository,
    val surveyRepository: SurveyRepository
) : IgSmartBaseViewModel(application) {

    /**
     * Starts false and is set to true only after the shown date has been stored.
     */
    val surveyDialogVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    val surveyDialogDismissed: MutableLiveData<Boolean> = MutableLiveData(false)

    fun retrieveSurveyData(activity: BaseActivity) {
        // Each call starts an independent coroutine, so two quick calls may run concurrently and
        // finish in any order.
        viewModelScope.launch { retrieveSurveyDataCoroutine(activity) }
    }

    fun incrementCompletedSignatureCount(context: Context) {
        viewModelScope.launch { incrementCompletedSignatureCountCoroutine(context) }
    }

    fun incrementSurveyRemindMeLaterCount(context: Context) {
        viewModelScope.launch { incrementSurveyRemindMeLaterCountCoroutine(context) }
    }

    fun onDontAskForReviewAgain(context: Context) {
        viewModelScope.launch { onDontAskForReviewAgainCoroutine(context) }
    }

    suspend fun showInternalSurveyDialog(activity: BaseActivity, surveyUrl: String?) {

        // Milliseconds since the epoch, taken from the device clock.
        val currentTs: Long = Date().time
        surveyRepository.updateSurveyDialogLastDateShown(activity, surveyUrl, currentTs)
        // postValue may be called from any thread, and the observer receives the value later on
        // the main thread.
        surveyDialogVisible.postValue(true)
    }

}
