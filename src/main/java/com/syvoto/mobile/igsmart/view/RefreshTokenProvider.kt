/*
 * Runs a synchronous token refresh through the activity's view model on each call and returns
 * NetworkManager's refresh result.
 */
package com.syvoto.mobile.igsmart.view

import com.syvoto.mobile.igsmart.networking.NetworkManager

class RefreshTokenProvider(private val activity: BaseActivity): Function0<NetworkManager.RefreshTokenResult> {
    override fun invoke(): NetworkManager.RefreshTokenResult {
        return BaseActivity.obtainViewModel(activity).refreshTokenSync(activity)
    }

}
