/*
 * Opens the survey: it first records don't-ask-again on the survey view model, then starts
 * SurveyWebViewActivity with the URL from resources as an extra.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import android.content.Intent
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.survey.SurveyWebViewActivity

class SurveyOpenAction(
    private val activity: HomeActivity,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val activity1 = activity
        activity1.surveyViewModel.onDontAskForReviewAgain(context)
        val surveyUrl = context.getString(R.string.survey_url)
        val intent = Intent(context, SurveyWebViewActivity::class.java).apply {
            // The key is a literal string, so any reader must use the same text.
            putExtra("SURVEY_URL_KEY", surveyUrl)
        }
        activity.startActivity(intent)
    }
}
