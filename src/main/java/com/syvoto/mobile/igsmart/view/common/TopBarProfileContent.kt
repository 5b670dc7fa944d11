/*
 * Builds the trailing actions of a top bar: an end-aligned row holding an optional search button
 * and an optional profile icon, each shown by its own flag.
 */
package com.syvoto.mobile.igsmart.view.common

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

internal class TopBarProfileContent(
    private val showSearchButton: Boolean,
    private val showProfileButton: Boolean,
    private val onSearchTapped: () -> Unit,
    private val onProfileTapped: () -> Unit,
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        // When both flags are false, no Row is emitted at all.
        if (showSearchButton || showProfileButton) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showSearchButton) {
                    // The click wrapper is remembered with onSearchTapped as its key, and the icon
                    // is tinted with the white color resource.
                    IconButton(
                        onClick = remember(onSearchTapped) { TopBarProfileSearchTapLambda(onSearchTapped) },
                        content = { Icon(painterResource(2131165392), null, tint = colorResource(R.color.white)) },
                    )
                }
                if (showProfileButton) {
                    // profileIcon is passed null as the bitmap here, while
                    // TopBarSearchProfileContent passes its stored one.
                    profileIcon(null, onProfileTapped)
                }
            }
        }
    }
}
