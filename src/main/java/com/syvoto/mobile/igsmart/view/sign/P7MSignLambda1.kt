/*
 * Box-scoped slot content showing an indeterminate circular spinner; the P7M signing page centers
 * it full screen.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable

internal val p7mSignContent: @Composable BoxScope.() -> Unit = {
    CircularProgressIndicator()
}
