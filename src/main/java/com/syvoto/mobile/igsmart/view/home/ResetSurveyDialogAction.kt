/*
 * Posts false to the survey dialog's visible and dismissed flags, without touching the
 * remind-later count.
 */
package com.syvoto.mobile.igsmart.view.home

class ResetSurveyDialogAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        val activity1 = activity
        activity1.surveyViewModel.surveyDialogVisible.postValue(false)
        activity.surveyViewModel.surveyDialogDismissed.postValue(false)
    }
}
