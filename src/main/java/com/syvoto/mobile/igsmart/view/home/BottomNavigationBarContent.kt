/*
 * Fills the bottom navigation row with one BottomNavigationItem per tab, in list order. The
 * current route is observed from the back stack as state, so navigating recomposes the row, and
 * the same selection flag is handed to each item's click action and icon.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.BottomNavigationItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

class BottomNavigationBarContent(
    private val navController: NavHostController,
    private val bottomNavigationItems: List<TabEntry>,
    private val activity: HomeActivity
) : @Composable (RowScope.() -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        // Null while the back stack has no entry, so then no tab is selected.
        val currentRoute = navBackStackEntry?.destination?.route

        bottomNavigationItems.forEach { screen ->
            val selected = currentRoute == screen.route

            rowScope.BottomNavigationItem(
                selected = selected,
                onClick = BottomNavItemClickAction(
                    currentRoute,
                    activity,
                    selected,
                    navController,
                    screen
                ),
                icon = BottomNavItemButtonContent(activity, screen, selected),
                selectedContentColor = ThemeColors.navItemSelected,
                unselectedContentColor = ThemeColors.navItemUnselected
            )
        }
    }
}
