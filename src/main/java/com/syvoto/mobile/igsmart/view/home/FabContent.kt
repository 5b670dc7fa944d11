/*
 * Composable lambda that draws the floating action button through the activity's fab.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composable

class FabContent(private val activity: HomeActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.fab()
    }

}
