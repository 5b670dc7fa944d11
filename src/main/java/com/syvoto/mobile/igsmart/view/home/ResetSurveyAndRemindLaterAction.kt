/*
 * Posts false to the survey dialog's visible and dismissed flags, then asks the survey view model
 * to count one more remind-later.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context

class ResetSurveyAndRemindLaterAction(
    private val activity: HomeActivity,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val activity1 = activity
        activity1.surveyViewModel.surveyDialogVisible.postValue(false)
        activity.surveyViewModel.surveyDialogDismissed.postValue(false)
        activity.surveyViewModel.incrementSurveyRemindMeLaterCount(context)
    }
}
