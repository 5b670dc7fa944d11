package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel

/**
 * Sets [PdfRendererViewModel.loadingLiveData] and [isScrollbarVisible] to the same flag,
 * which is true while the page list state reports activity or the scroll indicator is being dragged.
 */
fun updateScrollbarVisibility(
    pdfPageListState: LazyListState,
    pdfRendererViewModel: PdfRendererViewModel,
    isDraggingScrollBar: MutableState<Boolean>,
    isScrollbarVisible: MutableState<Boolean>
) {
    // Dragging keeps the indicator visible even when the list state check is false, so it stays on
    // screen under the finger.
    val isVisible = pdfPageListState.isScrollInProgress || isDraggingScrollBar.value
    pdfRendererViewModel.loadingLiveData.value = isVisible
    isScrollbarVisible.value = isVisible
}
