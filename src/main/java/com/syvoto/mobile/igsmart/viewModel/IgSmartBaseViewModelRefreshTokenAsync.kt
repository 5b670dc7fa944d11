package com.syvoto.mobile.igsmart.viewModel

import android.content.Context
import kotlinx.coroutines.runBlocking

internal fun IgSmartBaseViewModel.refreshTokenAsync(context: Context) {

    setLoading(true)
    // Blocks the caller until the refresh ends, keeping loading true throughout.
    runBlocking {
        refreshTokenSync(context)
    }
    setLoading(false)
}
