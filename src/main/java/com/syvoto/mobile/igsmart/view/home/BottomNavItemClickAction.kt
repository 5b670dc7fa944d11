/*
 * Click handler for one bottom-bar tab: navigates to the tab's route only if the tab is unselected
 * and the home view model's flag for the current route is true.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.navigation.NavHostController

class BottomNavItemClickAction(
    private val currentRoute: String?,
    private val activity: HomeActivity,
    private val isSelected: Boolean,
    private val navController: NavHostController,
    private val screen: TabEntry
) : () -> Unit {
    override fun invoke() {
        // Any other or null route, or a null flag, yields false and blocks navigation.
        val isLoginScreen = when (currentRoute) {
            "Signature" -> activity.homeViewModel.signatureSelected.value ?: false
            "Home" -> activity.homeViewModel.homeSelected.value ?: false
            "Certificates" -> activity.homeViewModel.certificatesSelected.value ?: false
            else -> false
        }
        if (!isSelected && isLoginScreen) {
            activity.credentialsViewModel.credentialsRequest.value = null
            navController.navigate(screen.route)
        }
    }
}
