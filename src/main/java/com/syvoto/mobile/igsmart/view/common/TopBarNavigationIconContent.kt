/*
 * Composable slot content that draws a back-arrow icon button, which runs the stored callback when
 * clicked.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class TopBarNavigationIconContent(
    private val onBackTapped: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The click wrapper is remembered with the callback as its key, so the same instance is
        // reused until a different callback arrives.
        IconButton(
            onClick = remember(onBackTapped) { NavigationBackTapLambda(onBackTapped) },
            content = { Icon(Icons.Filled.ArrowBack, "") },
        )
    }
}
