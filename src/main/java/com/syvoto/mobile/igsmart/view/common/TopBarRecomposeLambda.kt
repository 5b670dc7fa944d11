package com.syvoto.mobile.igsmart.view.common

import android.graphics.Bitmap
import androidx.compose.runtime.Composable

/**
 * Holds a profile bitmap, the search and profile flags and their callbacks, then calls TopBar with
 * them when invoked in composition. It has no back-button option.
 */
internal class TopBarRecomposeLambda(
    private val profilePictureBmp: Bitmap?,
    private val showSearchButton: Boolean,
    private val showProfileButton: Boolean,
    private val onSearchTapped: () -> Unit,
    private val onProfileTapped: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        TopBar(
            profilePictureBmp = profilePictureBmp,
            showSearchButton = showSearchButton,
            showProfileButton = showProfileButton,
            onSearchTapped = onSearchTapped,
            onProfileTapped = onProfileTapped,
        )
    }
}
