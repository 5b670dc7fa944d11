/*
 * Supplies a scaffold's bottom bar as a composable function object; invoking it draws a
 * BottomNavigation whose row content is a BottomNavigationBarContent built from the same three
 * constructor values.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.BottomNavigation
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class BottomBarScaffoldContent(
    private val navController: NavHostController,
    private val bottomNavigationItems: List<TabEntry>,
    private val activity: HomeActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BottomNavigation(
            content = BottomNavigationBarContent(navController, bottomNavigationItems, activity)
        )
    }
}
