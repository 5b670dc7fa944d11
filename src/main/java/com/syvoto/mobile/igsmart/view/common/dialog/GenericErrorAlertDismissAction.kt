/*
 * Handles a press on the error alert button: it runs the current error's own button callback, if
 * there is one, and then clears the error on the chosen view model.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.State
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

// onClick Button
internal class GenericErrorAlertDismissAction(
    private val currViewModels: List<IgSmartBaseViewModel>,
    private val index: Int,
    private val error: State<ErrorModel?>
    ): () -> Unit {
    override fun invoke() {
        runDismiss()
    }

    private fun runDismiss() {
        // The callback is taken from error.value before setError(null) runs.
        error.value?.onDialogButtonPressed?.invoke()
        // index must lie inside currViewModels, or the list lookup throws
        // IndexOutOfBoundsException.
        currViewModels[index].setError(null)
    }
}
