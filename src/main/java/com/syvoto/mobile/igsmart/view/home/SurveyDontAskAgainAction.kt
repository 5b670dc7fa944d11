/*
 * Calls the survey view model's onDontAskForReviewAgain, passing the activity.
 */
package com.syvoto.mobile.igsmart.view.home

class SurveyDontAskAgainAction(
    private val activity: HomeActivity
) : () -> Unit {
    override fun invoke() {
        val activity1 = activity
        activity1.surveyViewModel.onDontAskForReviewAgain(activity)
    }
}
