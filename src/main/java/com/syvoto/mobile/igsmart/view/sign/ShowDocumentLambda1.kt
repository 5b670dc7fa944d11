/*
 * Compose slot content showing the empty-state drawable with a null content description, so
 * accessibility services treat it as decorative.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.syvoto.mobile.igsmart.R

internal val emptyDocumentImage: @Composable () -> Unit = {
    Image(painterResource(R.drawable.ic_empty), null)
}
