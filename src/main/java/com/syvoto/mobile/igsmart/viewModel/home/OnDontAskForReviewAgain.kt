/*
 * Clears the user's canShowSurveyDialog flag, which makes retrieveSurveyData skip every prompt
 * afterwards.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context

suspend fun SurveyViewModel.onDontAskForReviewAgain(context: Context) {
    val customerId = userRepository.getUserId(context) ?: return
    surveyRepository.setCanShowSurveyDialog(context, customerId, false)
}
