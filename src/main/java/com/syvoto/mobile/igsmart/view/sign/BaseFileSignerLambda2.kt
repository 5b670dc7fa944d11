/*
 * Compose slot content that draws nothing, for slots that must be filled.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.runtime.Composable

internal val emptyContent: @Composable () -> Unit = {}
