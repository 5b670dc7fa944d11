/*
 * Shows a box centred in the available area, with the 1-based number of the first visible page
 * above a divider and the total page count below it. It is a second ScrollBar overload, told apart
 * by its parameters, and it also needs an AnimatedVisibilityScope receiver. Unlike the draggable
 * tab, it takes no input and only renders the two numbers it is given.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textNormal
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

/**
 * Index 4 with pdfTotPagesCount 12 renders 5 above 12; the two values are not compared, so each is
 * shown exactly as passed.
 */
@Composable
internal fun AnimatedVisibilityScope.ScrollBar(
  firstVisibleItemIndex: Int,
  pdfTotPagesCount: Int,
) {

  // fillMaxSize with Center alignment keeps the fixed-size column in the middle of whatever space
  // the caller gives.
  Box(
    modifier = Modifier
      .fillMaxSize(),
    contentAlignment = Alignment.Center
  ) {

    //scroll page # of #
    Column(
      modifier = Modifier
        .size(dimensionResource(id = R.dimen.signature_scroll_page_indicator_container_dimen))
        .clip(RoundedCornerShape(dimensionResource(id = R.dimen.padding_small)))
        .background(color = Color(ThemeColors.color7.toULong())),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      //page index
      textNormal(
        text = (firstVisibleItemIndex + 1).toString(),
        modifier = Modifier
          .padding(all = dimensionResource(id = R.dimen.padding_mid)),
        fontSize = dimensionResource(id = R.dimen.text_bigger).value.sp,
        color = Color.White
      )
      // The divider spans the column width minus its horizontal padding, separating the current
      // page from the total.
      Divider(
        modifier = Modifier
          .fillMaxWidth(fraction = 1f)
          .padding(horizontal = dimensionResource(id = R.dimen.padding_mid))
          .background(color = Color.White)
      )
      //total page count
      textNormal(
        text = pdfTotPagesCount.toString(),
        modifier = Modifier
          .padding(all = dimensionResource(id = R.dimen.padding_mid)),
        fontSize = dimensionResource(id = R.dimen.text_big).value.sp,
        color = Color.White
      )
    }
  }
}
