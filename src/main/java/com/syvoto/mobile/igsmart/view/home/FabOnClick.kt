package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.ErrorModel

class FabOnClick(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.homeViewModel
        // A null helper does nothing; any exception is reported as error ERR-FIL-001.
        try {
            viewModel.googleSignInHelper?.launch("*/*")
        } catch (e: Exception) {
            viewModel.setError(ErrorModel("ERR-FIL-001"))
        }
    }
}
