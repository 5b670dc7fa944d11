/*
 * Builds the full-width dismiss button of the generic error alert. A click runs
 * GenericErrorAlertDismissAction with the same view model list, index and error state, and the
 * button's content is handed to AlertOkButtonLambda.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

// Dismiss Button
internal class GenericErrorAlertButton(
    private val currViewModels: List<IgSmartBaseViewModel>,
    private val index: Int,
    private val error: State<ErrorModel?>
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The error state is read only when the button is clicked, not when the button is
        // composed.
        TextButton(
            onClick = GenericErrorAlertDismissAction(currViewModels, index, error),
            modifier = Modifier.fillMaxWidth(1.0f)
        ) alert@{
            AlertOkButtonLambda(this)
        }
    }
}
