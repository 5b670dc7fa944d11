/*
 * Provides the confirm label for picture selection: the localized ok string drawn with textTitle
 * in the dialog button color, inside a ColumnScope.
 */
package com.syvoto.mobile.igsmart.view.photo

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textTitle
import com.syvoto.mobile.igsmart.view.theme.DialogButtonColor

internal val SelectPictureOkLabel: @Composable ColumnScope.() -> Unit = {
    textTitle(stringResource(R.string.ok), color = DialogButtonColor)
}
