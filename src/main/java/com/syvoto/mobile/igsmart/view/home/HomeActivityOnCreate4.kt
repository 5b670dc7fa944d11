package com.syvoto.mobile.igsmart.view.home

import androidx.work.impl.constraints.h_2
import kotlinx.coroutines.CoroutineScope

internal class HomeActivityOnCreate4(
    private val homeActivity: HomeActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collect suspends until the flow completes or the calling coroutine is cancelled.
        homeActivity.credentialsViewModel.credentialFlow.collect(
            h_2(homeActivity, homeActivity, scope)
        )
    }
}
