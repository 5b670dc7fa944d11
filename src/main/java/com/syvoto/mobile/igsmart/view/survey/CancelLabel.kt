/*
 * Supplies a row-scoped composable that shows the localized cancel string, for slots such as a
 * button's content.
 */
package com.syvoto.mobile.igsmart.view.survey

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syvoto.mobile.igsmart.R

internal val CancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}
