/*
 * Supplies a composable Modifier extension that adds horizontal padding on both sides, sized by
 * the padding_mid dimension resource read during composition.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.syvoto.mobile.igsmart.R

internal val CardPaddingModifier: @Composable Modifier.() -> Modifier = {
    padding(horizontal = dimensionResource(R.dimen.padding_mid))
}
