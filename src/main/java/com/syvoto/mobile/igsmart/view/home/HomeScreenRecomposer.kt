/*
 * Restart callback that reruns the activity's homeScreen with the captured navigation controller
 * and the saved changed flags ORed with 1; its own int argument is ignored.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController

class HomeScreenRecomposer(
    private val activity: HomeActivity,
    private val navController: NavHostController,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        activity.homeScreen(navController, composer, updateChangedFlags(changed or 1))
    }
}
