/*
 * Re-invokes the activity's HomeNavController with the captured nav controller and flags, setting
 * bit 0x1 before updateChangedFlags; the incoming p2 is unused.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController

class HomeNavRecompose(
    private val activity: HomeActivity,
    private val navController: NavHostController,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        activity.HomeNavController(navController, p1, updateChangedFlags(changed or 0x1))
    }
}
