/*
 * Composable icon lambda for one tab; the drawing is left to the activity's
 * bottomNavigationButton, given the tab and its selection flag.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composable

class BottomNavItemButtonContent(
    private val activity: HomeActivity,
    private val screen: TabEntry,
    private val isSelected: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.bottomNavigationButton(screen, isSelected)
    }
}
