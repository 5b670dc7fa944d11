/*
 * Stores the view-model list and the caller's changed flags, then calls LoadingDialog again with
 * both on each invoke.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.j_2
import com.syvoto.mobile.igsmart.viewModel.BaseViewModel

/** Recomposes [LoadingDialog] with the same arguments. */
internal class LoadingDialogRecomposeLambda(
        private val currViewModels: List<BaseViewModel>,
        private val changed: Int
) : Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changedFlags: Int) {
        // changedFlags is ignored; the stored changed value gets bit 0x01 set before d_2.a0.
        LoadingDialog(currViewModels, composer, androidx.compose.runtime.d_2.a0(changed or 0x01))
    }
}
