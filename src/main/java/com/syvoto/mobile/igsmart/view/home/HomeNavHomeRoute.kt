/*
 * Content for the Home route: shows HomeScreen with the captured nav controller and fixed flags
 * 0x48, ignoring the back stack entry and p3.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class HomeNavHomeRoute(private val activity: HomeActivity, private val navController: NavHostController) :
    (NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(p1: NavBackStackEntry, p2: Composer, p3: Int) {
        activity.HomeScreen(navController, p2, 0x48)
    }
}
