/*
 * Holds three visibility flags and three callbacks for a top bar. When invoked inside composition,
 * it passes them by name to TopBar.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.runtime.Composable

internal class TopBarNavigationRecomposeLambda(
    private val showBackButton: Boolean,
    private val showSearchButton: Boolean,
    private val showProfileButton: Boolean,
    private val onBackTapped: () -> Unit,
    private val onSearchTapped: () -> Unit,
    private val onProfileTapped: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // No profile bitmap is passed here, unlike in TopBarRecomposeLambda.
        TopBar(
            showBackButton = showBackButton,
            showSearchButton = showSearchButton,
            showProfileButton = showProfileButton,
            onBackTapped = onBackTapped,
            onSearchTapped = onSearchTapped,
            onProfileTapped = onProfileTapped,
        )
    }
}
