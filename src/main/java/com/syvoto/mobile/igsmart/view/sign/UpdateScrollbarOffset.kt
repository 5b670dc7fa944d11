package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel

/**
 * Updates the vertical scroll indicator offset based on the current scroll position of the pdf file item.
 * This simulates a pixel-level scroll for the indicator.
 */
fun updateScrollbarOffset(
    pdfPageListState: LazyListState,
    pdfRendererViewModel: PdfRendererViewModel,
    pdfTotPagesCount: Int,
    scrollIndicatorDimenPx: Int,
    isDraggingScrollBar: MutableState<Boolean>,
    firstVisibleItemIndex: State<Int>,
    firstVisibleItemScrollOffset: State<Int>,
    scrollbarMaxHeight: MutableState<Float>,
    scrollbarOffsetY: MutableState<Float>
) {
    // Skipped while the indicator is dragged, because the drag handler then sets scrollbarOffsetY
    // and the list follows it.
    if (pdfPageListState.isScrollInProgress && !isDraggingScrollBar.value) {
        val pageHeight = pdfRendererViewModel.offsetLiveData.value ?: 0f
        // One past the last page index. It is the fallback when no item is visible, and it puts
        // the indicator at the bottom.
        val lastVisibleItem = pdfTotPagesCount + 1
        val visibleListItemPageIndex = pdfPageListState
            .layoutInfo.visibleItemsInfo
            .firstOrNull()
            ?.index ?: lastVisibleItem
        val offsetY = if (visibleListItemPageIndex != lastVisibleItem)
            // Every item counts as pageHeight tall. With 10 pages of 1000 px, index 3 and offset
            // 250 give 3250. On a 1200 px track with a 100 px indicator, that places it at 357.5.
            firstVisibleItemScrollOffset.value + firstVisibleItemIndex.value * pageHeight
        else
            pdfTotPagesCount * (pdfRendererViewModel.offsetLiveData.value ?: 0f)
        // Calculate the indicator's vertical offset proportionally within its container height
        scrollbarOffsetY.value = (offsetY * (scrollbarMaxHeight.value - scrollIndicatorDimenPx)
            ) / (pdfTotPagesCount * (pdfRendererViewModel.offsetLiveData.value ?: 0f))
    }
}
