package com.syvoto.mobile.igsmart.view

import com.syvoto.mobile.igsmart.model.AuthData

class AuthDataProvider(private val activity: IgSmartBaseActivity) : Function0<AuthData> {

    /**
     * The view model is looked up on every call rather than cached.
     */
    override fun invoke(): AuthData {
        val viewModel = activity.obtainViewModel()
        return viewModel.getAuthData(activity)
    }
}
