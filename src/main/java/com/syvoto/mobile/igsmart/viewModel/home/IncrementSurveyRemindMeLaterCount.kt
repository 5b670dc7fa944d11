/*
 * Adds one to the current user's stored remind-me-later count, reading it and writing the next
 * value; does nothing when no user id is stored.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context

suspend fun SurveyViewModel.incrementSurveyRemindMeLaterCount(context: Context) {
    val customerId = userRepository.getUserId(context) ?: return
    val surveyObject = surveyRepository.getSurveyData(context, customerId)
    surveyRepository.incrementSurveyRemindMeLaterCount(context, customerId, surveyObject.remindMeLaterCount + 1L)
}
