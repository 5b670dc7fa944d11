/*
 * Picks a rating prompt from the stored survey data when its dialog flag is set: the Play in-app
 * review at exactly two completed signatures, or, from five on, the internal survey dialog at most
 * once per five days.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import com.google.android.play.core.review.ReviewManagerFactory
import com.syvoto.mobile.igsmart.view.BaseActivity

import java.util.Date

suspend fun SurveyViewModel.retrieveSurveyData(activity: BaseActivity) {
    val customerId = userRepository.getUserId(activity) ?: return

    val surveyObject = surveyRepository.getSurveyData(activity, customerId)

    if (surveyObject.canShowSurveyDialog) {

        //Primeira Vez que exibe
        if (surveyObject.completedSignaturesCount == 2) {
            // Play Store in-app review flow
            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    manager.launchReviewFlow(activity, task.result)
                }
            }
            //Exibir de 5 em 5 dias
        } else if (surveyObject.completedSignaturesCount >= 5) {
            val time = Date().time
            val timeSurveyAppear = 5 * 24 * 60 * 60 * 1000L //Milliseconds
            // Example: last shown at t, so the next show needs a time past t + 432,000,000 ms; a
            // null last-shown date counts as 0, so the first check passes.
            val canShow =
                time > (surveyObject.surveyReminderLastDateShown ?: 0L) + timeSurveyAppear
            val canShowRemindMeLater = surveyObject.remindMeLaterCount <= 3L

            if (canShow) {
                // Tells the dialog whether to offer remind-me-later, which turns false once the
                // count passes three.
                surveyDialogDismissed.postValue(canShowRemindMeLater)

                showInternalSurveyDialog(activity, customerId)
            }
        }
    }

}
