package com.syvoto.mobile.igsmart.viewModel.signature

import com.syvoto.mobile.igsmart.view.BaseActivity

/**
 * This returns a lambda, and the cast throws when invoked if baseCallback is not a BaseActivity.
 */
internal fun BaseSignatureViewModel.getAuthorizeUrlCancel() = {
    ((baseCallback) as BaseActivity).finish()
}
