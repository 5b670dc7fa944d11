/*
 * Configures navigation options to pop up to the navigation graph's own id, with
 * OnBuyCredentialFirstNavOptions making that pop inclusive.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

internal class OnBuyCredentialFirstNavBuilder(
    private val nav: NavController
) : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(
                nav.graph.id,
                OnBuyCredentialFirstNavOptions
            )
    }
}
