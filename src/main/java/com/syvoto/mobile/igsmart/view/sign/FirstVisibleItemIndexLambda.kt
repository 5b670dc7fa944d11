/*
 * Function object that returns the list's first visible item index, read from the state at each
 * call.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.foundation.lazy.LazyListState

internal class FirstVisibleItemIndexLambda(
  private val pdfPageListState: LazyListState) : Function0<Int>
{
  override fun invoke() =
    pdfPageListState.firstVisibleItemIndex
}
