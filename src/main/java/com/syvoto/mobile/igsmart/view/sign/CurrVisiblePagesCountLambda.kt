/*
 * Function object that reads, on each call, how many list items the layout currently shows.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.foundation.lazy.LazyListState

internal class CurrVisiblePagesCountLambda(
  private val pdfPageListState: LazyListState) : Function0<Int>
{
  override fun invoke() =
    pdfPageListState.layoutInfo.visibleItemsInfo.size
}
