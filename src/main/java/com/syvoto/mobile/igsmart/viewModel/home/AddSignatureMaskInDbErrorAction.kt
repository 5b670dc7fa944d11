/*
 * Dialog button action for a failed default-mask insert: it calls
 * IgSmartBaseViewModel.logoutAndRestart with the context and true.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

@Suppress("ClassName")
internal class AddSignatureMaskInDbErrorAction(
    private val viewModel: SignatureMaskViewModel, private val context: Context,
) :
    () -> Unit {
    override fun invoke() {
        IgSmartBaseViewModel.logoutAndRestart(context, true)
    }
}
