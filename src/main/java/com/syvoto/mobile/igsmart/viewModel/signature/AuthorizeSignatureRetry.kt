/*
 * Builds the error-dialog retry action, which starts an asynchronous token refresh when invoked.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import com.syvoto.mobile.igsmart.view.BaseActivity

internal fun BaseSignatureViewModel.authorizeSignatureRetry(activity: BaseActivity): () -> Unit = {
    refreshTokenAsync(activity)
}
