/*
 * Content for the Certificates route: shows CertificatesScreen with fixed flags 0x8, ignoring the
 * back stack entry and p3.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

class HomeNavCertificatesRoute(private val activity: HomeActivity) : (NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(p1: NavBackStackEntry, p2: Composer, p3: Int) {
        activity.CertificatesScreen(p2, 0x8)
    }

}
