package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context

@Suppress("ClassName")
internal class AddSignatureMaskInDbErrorAction(
    private val viewModel: SignatureMaskViewModel, private val context: Context,
) :
    () -> Unit {
    /**
     * Dialog button action after a failed default mask insert: logs out and restarts.
     */
    override fun invoke() {
        viewModel.logoutAndRestart(context, true)
    }
}
