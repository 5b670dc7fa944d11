/*
 * Compose slot content, scoped to a column, that shows the localized OK string as a single text.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syvoto.mobile.igsmart.R

internal val okButtonContent: @Composable ColumnScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}
