/*
 * Function object that returns the first visible item's scroll offset in pixels, read at each
 * call.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.foundation.lazy.LazyListState

internal class FirstVisibleItemScrollOffsetLambda(
  private val pdfPageListState: LazyListState) : Function0<Int>
{
  override fun invoke() =
    pdfPageListState.firstVisibleItemScrollOffset
}
