/*
 * Draws a centred plus icon as a composable. An outer column with mid horizontal padding holds a
 * full-width row. That row holds a second, vertically padded full-width row, which centres a
 * column holding the icon. Every spacing and size comes from a dimension resource, so layout
 * changes belong in the dimens rather than here. The icon has no content description, so
 * accessibility services treat it as decorative.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

// "Add" card content
internal val ComposableSingletonsHomeCardLayoutsLambda2: @Composable () -> Unit =
  {
    Column(
      modifier = Modifier
        .padding(horizontal = dimensionResource(R.dimen.padding_mid))
    ) {
      // This row only centres vertically; the inner row below does the horizontal centring.
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // fillMaxWidth gives Arrangement.Center the whole width to centre within; without it the
        // row wraps the icon and sits at the start.
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen.padding_big_mid)),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically
        ) {
          Column(
            verticalArrangement = Arrangement.Center
          ) {
            // Padding comes before size, so icon_normal sizes the drawn icon and the
            // padding_mid_small padding is added on each side of it.
            Icon(
              painter = painterResource(
                R.drawable.ic_baseline_add_24
              ),
              contentDescription = null,
              modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.padding_mid_small))
                .size(dimensionResource(R.dimen.icon_normal)),
              tint = ThemeColors.color1
            )
          }
        }
      }
    }
  }
