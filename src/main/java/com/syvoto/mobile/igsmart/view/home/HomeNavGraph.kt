/*
 * Builds the home navigation graph with three destinations, Certificates, Home and Signature, each
 * rendering the matching activity screen through its route class; only Home receives the nav
 * controller.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

class HomeNavGraph(private val activity: HomeActivity, private val navController: NavHostController) :
    (NavGraphBuilder) -> Unit {
    override fun invoke(p1: NavGraphBuilder) {
        // Route strings must match those used when navigating, or the destination is not found.
        p1.composable(
            "Certificates",
            content = ComposableLambdaImpl(1564148615, true,
                HomeNavCertificatesRoute(activity)
            )
        )
        p1.composable(
            "Home",
            content = ComposableLambdaImpl(-289201808, true,
                HomeNavHomeRoute(activity, navController)
            )
        )
        p1.composable(
            "Signature",
            content = ComposableLambdaImpl(-1326318385, true,
                HomeNavSignatureRoute(activity)
            )
        )
    }

}
