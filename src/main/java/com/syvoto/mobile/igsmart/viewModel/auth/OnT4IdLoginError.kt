/*
 * Error callback for the Google access-token login: it sets the error, posts a failed state and
 * stops the loading flag.
 */
package com.syvoto.mobile.igsmart.viewModel.auth

import com.syvoto.mobile.igsmart.model.ErrorModel

class OnT4IdLoginError(
    private val viewModel: LoginViewModel
) : (ErrorModel) -> Unit {
    override fun invoke(model: ErrorModel) {
        viewModel.setError(model)
        viewModel.mutableState.postValue(false)
        viewModel.setLoading(false)
    }
}
