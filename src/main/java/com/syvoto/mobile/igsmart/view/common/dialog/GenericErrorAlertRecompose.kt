/*
 * Calls GenericErrorAlert again with the stored view models and the current composer.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

internal class GenericErrorAlertRecompose(
    private val currViewModels: List<IgSmartBaseViewModel>,
    private val changed: Int
    ): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The changedFlags argument is ignored; instead the stored flags get their lowest bit set
        // before they are passed on.
        GenericErrorAlert(
            currViewModels,
            composer,
            updateChangedFlags(changed or 0b1)
        )
    }
}
