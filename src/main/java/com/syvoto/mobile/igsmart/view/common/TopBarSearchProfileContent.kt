/*
 * Builds the trailing actions of a top bar: an end-aligned, vertically centred row with an
 * optional search button and an optional profile icon that receives the stored bitmap.
 */
package com.syvoto.mobile.igsmart.view.common

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.syvoto.mobile.igsmart.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class TopBarSearchProfileContent(
    private val showSearchButton: Boolean,
    private val showProfileButton: Boolean,
    private val onSearchTapped: () -> Unit,
    private val profilePictureBmp: Bitmap?,
    private val onProfileTapped: () -> Unit,
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        // With both flags false, nothing is emitted. With only one flag true, the row holds just
        // that control.
        if (showSearchButton || showProfileButton) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showSearchButton) {
                    // The click wrapper is remembered with onSearchTapped as its key, so it is
                    // rebuilt only when that callback changes.
                    IconButton(
                        onClick = remember(onSearchTapped) { TopBarSearchTapLambda(onSearchTapped) },
                        content = { Icon(painterResource(2131165392), null, tint = colorResource(R.color.white)) },
                    )
                }
                if (showProfileButton) {
                    // Unlike TopBarProfileContent, this passes the stored bitmap, which may be
                    // null, to profileIcon along with the tap callback.
                    profileIcon(profilePictureBmp, onProfileTapped)
                }
            }
        }
    }
}
