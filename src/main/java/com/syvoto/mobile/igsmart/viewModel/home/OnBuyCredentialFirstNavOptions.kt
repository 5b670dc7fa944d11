/*
 * Makes the pop-up-to step inclusive, so the target destination is removed as well.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import androidx.navigation.PopUpToBuilder

internal object OnBuyCredentialFirstNavOptions : Function1<PopUpToBuilder, Unit> {
    override fun invoke(it: PopUpToBuilder) {
        it.inclusive = true
    }
}
