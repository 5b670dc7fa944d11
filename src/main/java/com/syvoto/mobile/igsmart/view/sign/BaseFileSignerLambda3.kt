/*
 * Compose slot content that shows the localized generic error title as plain text.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syvoto.mobile.igsmart.R

internal val errorTitleContent: @Composable () -> Unit = {
    Text(stringResource(R.string.error_generic_title))
}
