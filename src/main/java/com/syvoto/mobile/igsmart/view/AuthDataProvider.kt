/*
 * Supplies the current auth data on demand as a no-argument function, reading it through
 * IgSmartBaseViewModel for the wrapped activity.
 */
package com.syvoto.mobile.igsmart.view

import com.syvoto.mobile.igsmart.model.AuthData
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

class AuthDataProvider(private val activity: BaseActivity) : Function0<AuthData?> {

    override fun invoke(): AuthData? {
        val viewModel = BaseActivity.obtainViewModel(activity)
        return IgSmartBaseViewModel.getAuthData(activity)
    }
}
