/*
 * Holds a bitmap and a tap callback so that a composable slot can later call ProfileIcon with
 * them.
 */
package com.syvoto.mobile.igsmart.view.common

import android.graphics.Bitmap
import androidx.compose.runtime.Composable

internal class ProfileIconRecomposeLambda(
    private val profilePictureBmp: Bitmap?,
    private val onProfileTapped: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        ProfileIcon(profilePictureBmp, onProfileTapped)
    }
}
