/*
 * Raises the current user's stored completed-signatures count by one, reading it and writing it
 * back; does nothing when no user id is stored.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context

suspend fun SurveyViewModel.incrementCompletedSignatureCount(context: Context) {
    val customerId = userRepository.getUserId(context) ?: return
    val surveyObject = surveyRepository.getSurveyData(context, customerId)
    surveyRepository.incrementCompletedSignaturesCount(context, customerId, surveyObject.completedSignaturesCount + 1)
}
