/*
 * Holds the flag and four callbacks for InternalSurveyDialog and passes them through unchanged
 * when invoked. The dialog can be set up ahead of time and rendered later by calling the instance
 * inside composition.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.Composable

@Suppress("FunctionName")
private class InternalSurveyDialogUpdate(
    private val onDismiss: () -> Unit,
    private val canBeRemindedLater: Boolean,
    private val onRemindMeLater: () -> Unit,
    private val onDontShowAgain: () -> Unit,
    private val onShowSurvey: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        InternalSurveyDialog(
            onDismiss = onDismiss,
            canBeRemindedLater = canBeRemindedLater,
            onRemindMeLater = onRemindMeLater,
            onDontShowAgain = onDontShowAgain,
            onShowSurvey = onShowSurvey
        )
    }
}
