/*
 * Lays out the PDF page list and, when enabled, a draggable scroll indicator inside the box
 * constraints. Each composition converts the box's dp constraints to pixels, stores them in shared
 * state holders and the renderer view model's scale, and passes them to pdfPageList. Dragging the
 * indicator moves scrollbarOffsetY within the track, then launches a coroutine that jumps the list
 * to a page index proportional to that offset. scrollbarMaxHeight and scrollIndicatorDimenPx are
 * both in pixels, and the clamp and the index mapping rely on each other, so they must stay in the
 * same unit.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.dimensionResource
import androidx.paging.compose.LazyPagingItems
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Runs on every recomposition, so the state writes below are repeated each time the constraints or
 * the read states change.
 */
@Composable
fun BoxWithConstraintsScope.PdfVisualizerContent(
    context: Context,
    pdfRendererViewModel: PdfRendererViewModel,
    pdDocumentViewModel: PDDocumentViewModel,
    showcaseViewModel: ShowcaseViewModel,
    pdfPagesLazyPagingItems: LazyPagingItems<*>,
    signatureImagesMap: Map<Int, Map<String, SignableImageObjectBaseModel>>,
    pdfPageListState: LazyListState,
    pdfTotPagesCount: Int,
    scrollIndicatorDimenPx: Int,
    isDraggingScrollBar: MutableState<Boolean>,
    scrollbarMaxHeight: MutableState<Float>,
    listContainerMaxWidthPx: MutableState<Float>,
    isOnlyFirstPageVisible: MutableState<Boolean>,
    canShowScrollBar: MutableState<Boolean>,
    scrollbarOffsetY: MutableState<Float>,
    isScrollbarVisible: MutableState<Boolean>,
    firstVisibleItemIndex: State<Int>,
    scope: CoroutineScope,
) {
    // Available height in pixels, without the room taken by the fab and its padding
    scrollbarMaxHeight.value = (maxHeight
            - dimensionResource(R.dimen.fab_dimen)
            - dimensionResource(R.dimen.padding_mid)).value *
            context.resources.displayMetrics.density
    // Converts the dp width to pixels; for example, 360dp at density 2.75 gives 990px.
    listContainerMaxWidthPx.value = maxWidth.value * context.resources.displayMetrics.density

    // getDimension already returns pixels, so the scale is the pixel width minus horizontal
    // padding on both sides; with 16dp padding at density 2.75, 990 - 88 = 902.
    pdfRendererViewModel.scaleLiveData.value =
        listContainerMaxWidthPx.value - context.resources.getDimension(R.dimen.padding_mid) * 2

    // Renders the list of PDF pages as vertical scroll items
    pdfPageList(
        pdDocumentViewModel = pdDocumentViewModel,
        pdfRendererViewModel = pdfRendererViewModel,
        showcaseViewModel = showcaseViewModel,
        pdfPageLazyPagingItems = pdfPagesLazyPagingItems,
        signatureImagesMap = signatureImagesMap,
        pdfPageListState = pdfPageListState,
        listItemsContainerMaxWidth = listContainerMaxWidthPx.value,
        isOnlyFirstPageVisible = isOnlyFirstPageVisible.value,
        canAddSignableImageObjects = canShowScrollBar.value,
        listItemsContainerMaxHeight = scrollbarMaxHeight.value,
    )

    // The same flag also decides canAddSignableImageObjects above, so signable objects and the
    // indicator are enabled together.
    if (canShowScrollBar.value) {
        // Scroll indicator drawn on top of the pdf file items list
        scrollBar(
            pdfTotPagesCount = pdfTotPagesCount,
            verticalDividerXOffset = listContainerMaxWidthPx.value,
            scrollIndicatorDimenPx = scrollIndicatorDimenPx,
            currentOffsetY = scrollbarOffsetY.value,
            isReadyForDisplaying = isScrollbarVisible.value,
            isDraggingIndicator = isDraggingScrollBar.value,
            firstVisibleItemIndex = firstVisibleItemIndex.value,
            onStartDragging = { isDraggingScrollBar.value = true },
            onStopDragging = { isDraggingScrollBar.value = false },
            onVerticalDragging = { _, dragAmount ->
                scrollbarOffsetY.value = (scrollbarOffsetY.value + dragAmount.y).let { offsetY ->
                    when {
                        // Keeps the indicator's top edge between 0 and track height minus
                        // indicator size; with a track of 1000px and an indicator of 40px, an
                        // offset of 980 becomes 960.
                        offsetY <= 0f -> 0f
                        (offsetY + scrollIndicatorDimenPx) >= scrollbarMaxHeight.value ->
                            scrollbarMaxHeight.value - scrollIndicatorDimenPx
                        else -> offsetY
                    }
                }

                scope.launch {
                    // The target scroll index is proportional to how far along the
                    // vertical scroll bar is in relation to the total height of the pdf file items
                    val itemIndex = (scrollbarOffsetY.value * pdfTotPagesCount /
                            (scrollbarMaxHeight.value - scrollIndicatorDimenPx)).roundToInt()

                    // With an offset of 480, 10 pages and 960px of usable track, round(480 * 10 /
                    // 960) = 5, and the list jumps so that item 5 sits at the top with no extra
                    // offset.
                    pdfPageListState.scrollToItem(itemIndex, 0)
                }
            },
        )
    }
}
