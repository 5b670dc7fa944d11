/*
 * Returns a lambda which, once invoked, calls logoutAndRestart for the activity with false as its
 * flag.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

internal fun onWebViewAuthResultErrorLogout(activity: BaseActivity): () -> Unit = {
    IgSmartBaseViewModel.logoutAndRestart(activity, false)
}
