/*
 * Content for the Signature route: shows SignatureScreen with fixed flags 0x8, ignoring its other
 * inputs.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

class HomeNavSignatureRoute(private val activity: HomeActivity) : (NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(p1: NavBackStackEntry, p2: Composer, p3: Int) {
        activity.SignatureScreen(p2, 0x8)
    }
}
