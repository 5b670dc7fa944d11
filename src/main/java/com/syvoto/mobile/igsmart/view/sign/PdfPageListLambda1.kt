/*
 * Box-scoped Compose slot content that shows only an indeterminate circular progress spinner.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable

internal val pdfPageLoadingContent: @Composable BoxScope.() -> Unit = {
    CircularProgressIndicator()
}
