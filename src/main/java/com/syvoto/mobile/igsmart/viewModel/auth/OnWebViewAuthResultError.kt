/*
 * Callback with no arguments for a failed web-view auth result; it calls the base view model's
 * logoutAndRestart with the held activity and true.
 */
package com.syvoto.mobile.igsmart.viewModel.auth

import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

class OnWebViewAuthResultError(private val viewModel: LoginViewModel, private val activity: BaseActivity) : () -> Unit  {
    override fun invoke() {
        IgSmartBaseViewModel.logoutAndRestart(activity, true)
    }
}
