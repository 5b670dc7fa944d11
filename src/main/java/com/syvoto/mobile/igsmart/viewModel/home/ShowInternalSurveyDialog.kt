package com.syvoto.mobile.igsmart.viewModel.home

import com.syvoto.mobile.igsmart.view.BaseActivity

/**
 * Wraps the activity in an Event and sets it as the value of _showInternalSurveyDialog.
 */
suspend fun SurveyViewModel.showInternalSurveyDialog(
    activity: BaseActivity,
    customerId: String,
) {
    _showInternalSurveyDialog.value = Event(activity)
}
