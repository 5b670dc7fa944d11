package com.syvoto.mobile.igsmart.viewModel

import android.content.Context
import kotlinx.coroutines.runBlocking

internal fun IgSmartBaseViewModel.refreshTokenAsync(context: Context) {

    mIsLoading = true
    // Blocks the caller until the refresh ends, keeping mIsLoading true throughout.
    runBlocking {
        refreshTokenSync(context)
    }
    mIsLoading = false
}
