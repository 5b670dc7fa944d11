/*
 * Renders the action buttons of the internal survey dialog as a full-width column. The survey
 * button is always first, followed by one secondary button whose meaning depends on
 * canBeRemindedLater. Each button runs its own callback and then onDismiss, so every choice also
 * closes the dialog. Callers hold an instance and call it inside composition through the operator
 * invoke, as if it were a composable function.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.syvoto.mobile.igsmart.R
import androidx.compose.ui.graphics.Color
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

/**
 * Built once when the file loads and shared by every instance; color3 marks the survey button and
 * color4 the secondary one.
 */
private val color3 = Color(ThemeColors.color3.toULong())
private val color4 = Color(ThemeColors.color4.toULong())

@Suppress("FunctionName", "CyclomaticComplexMethod")
internal class InternalSurveyDialogContent(
    private val onShowSurvey: () -> Unit,
    private val onDismiss: () -> Unit,
    private val canBeRemindedLater: Boolean,
    private val onRemindMeLater: () -> Unit,
    private val onDontShowAgain: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Padding is applied at the start, end and bottom but not the top.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.padding_mid),
                    end = dimensionResource(R.dimen.padding_mid),
                    bottom = dimensionResource(R.dimen.padding_mid)
                )
        ) {
            AlertButton(
                text = stringResource(R.string.popup_go_to_survey_button),
                color = color3
            ) {
                // The action runs before onDismiss, and all three buttons keep this same
                // action-then-dismiss order.
                onShowSurvey()
                onDismiss()
            }

            // Only one secondary button is ever shown: postponing when canBeRemindedLater is true,
            // otherwise a permanent opt-out.
            if (canBeRemindedLater) {
                AlertButton(
                    text = stringResource(R.string.popup_remind_me_later_button),
                    color = color4
                ) {
                    onRemindMeLater()
                    onDismiss()
                }
            } else {
                AlertButton(
                    text = stringResource(R.string.popup_dont_ask_me_again),
                    color = color4
                ) {
                    onDontShowAgain()
                    onDismiss()
                }
            }
        }
    }
}
