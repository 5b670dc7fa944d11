package com.syvoto.mobile.igsmart.viewModel.signature

import com.syvoto.mobile.igsmart.view.BaseActivity

/**
 * This returns a lambda, and the cast throws when invoked if callback is not a BaseActivity.
 */
internal fun BaseSignatureViewModel.getAuthorizeUrlCancel() = {
    ((callback) as BaseActivity).finish()
}
