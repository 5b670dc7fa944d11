/*
 * Shows a paged PDF as a lazy column of page bitmaps that can be pinch-zoomed, panned while
 * zoomed, used as drop targets and overlaid with per-page content. PdfPageList keeps the
 * list-level state: the LazyListState, the first visible index and visible count derived from it,
 * and the scroll bar flags, which its effects update as the list scrolls. pdfPageList keeps the
 * zoom and pan state: the scale read from the renderer view model's zoom LiveData, one offset
 * pair, the page bounds and three edge flags. pdfPagesItems hands those same state objects to
 * every page item, and each page chains modifiers built by small helpers that wrap the handler
 * classes.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.generics.Utils
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel

/**
 * Builds the callback that clears all three edge flags; pdfPageList remembers it once, so the zoom
 * handler and the limit updater receive the same instance.
 */
private fun resetLimitState(isOnTopLimit: MutableState<Boolean>, isOnLeftLimit: MutableState<Boolean>, isOnRightLimit: MutableState<Boolean>): () -> Unit= {
    isOnTopLimit.value = false
    isOnLeftLimit.value = false
    isOnRightLimit.value = false
}

/**
 * Sets the flag to true only when the list shows index 0 and nothing else: index 0 with two pages
 * visible gives false, and index 1 with one page visible also gives false.
 */
private suspend fun updateOnlyFirstPageVisible(
    firstVisibleItemIndex: State<Int>,
    currVisiblePagesCount: State<Int>,
    isOnlyFirstPageVisible: MutableState<Boolean>
){
    isOnlyFirstPageVisible.value = (firstVisibleItemIndex.value == 0 && currVisiblePagesCount.value == 1)
}

/**
 * Returns the LazyColumn content lambda. Every page receives the same offset, bounds, pageRect and
 * edge-flag states, so all pages move by one offset pair and share one set of recorded bounds
 * rather than holding their own.
 */
private fun pdfPagesItems(
    pdfPagesLazyPagingItems: LazyPagingItems<Bitmap>,
    viewMarginHorizontal: Dp,
    viewMarginVertical: Dp,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
    isOnlyFirstPageVisible: Boolean,
    pageScale: State<Float>,
    pdfRendererViewModel: PdfRendererViewModel,
    resetLimitState: () -> Unit,
    viewOffsetInParentLeft: MutableState<Float>,
    viewOffsetInParentRight: MutableState<Float>,
    viewOffsetInParentTop: MutableState<Float>,
    viewOffsetInParentBottom: MutableState<Float>,
    pageRect: MutableState<RectF>,
    context: Context,
    listContainerMaxWidth: Dp,
    isOnLeftLimit: MutableState<Boolean>,
    isOnRightLimit: MutableState<Boolean>,
    isOnTopLimit: MutableState<Boolean>,
    pdDocumentViewModel: PDDocumentViewModel,
    showcaseViewModel: ShowcaseViewModel,
    signatureImagesMap: Map<Int, Map<String, SignableImageObjectBaseModel>>
): LazyListScope.() -> Unit {
    return {
        // Keys and content types come from the paging helpers, and the count is the number of
        // items the pager currently holds.
        items(count = pdfPagesLazyPagingItems.itemCount, key = pdfPagesLazyPagingItems.itemKey(), contentType = pdfPagesLazyPagingItems.itemContentType()) { index ->
            val pdfPage = pdfPagesLazyPagingItems[index]
                ?: throw IndexOutOfBoundsException("pdfPagesLazyPagingItems pageIndex:$index itemCount:${pdfPagesLazyPagingItems.itemCount}")

            // pdfPageList passes the same margin for both directions.
            val modifier = Modifier.padding(
                horizontal = viewMarginHorizontal,
                vertical = viewMarginVertical
            )

            // Because the scale is read here, every composed page recomposes whenever the zoom
            // LiveData emits.
            val pageZoom = pageScale.value

            // At scale 1 no graphics layer is added; otherwise drawing is scaled by the same
            // factor on both axes.
            val zoomPageModifier =
                if(pageZoom != 1f || pageZoom != 1f) {
                    modifier.graphicsLayer(scaleX = pageZoom, scaleY = pageZoom)
                } else {
                    modifier
                }

            // The layout size is the bitmap's pixel size times the scale, converted by Utils.toDp.
            // For example, a 1000 x 1400 bitmap at scale 1.5 gives 1500 x 2100 before conversion.
            val pageSizeModifier = zoomPageModifier.size(Utils.toDp(pdfPage.width*pageScale.value), Utils.toDp(pdfPage.height*pageScale.value))

            // The transform callback comes from PdfZoomGestureHandler, which gets the view model,
            // the reset callback, the scale and both offsets.
            val pageTransformModifier = rememberTransformableState(pageTransformState(pdfRendererViewModel, resetLimitState, pageScale, offsetX, offsetY))
            // Pinch only: a one-finger drag scrolls the list, or pans the zoomed page (dragPage)
            val pageInfoModifier = pageSizeModifier.transformable(pageTransformModifier, canPan = { false })

            // The lambda form of offset is read during layout, so changing offsetX or offsetY
            // moves the page without recomposing it. The remember keys are the remembered state
            // objects, so the provider is built once per item.
            val pageDrawModifier = pageInfoModifier.offset(remember(offsetX, offsetY) {
                offsetChangeCallback(offsetX, offsetY)
            })

            // After each layout the page's position is written into the shared left, right, top
            // and bottom states and into pageRect.
            val layoutModifier = pageDrawModifier.onGloballyPositioned(viewOffsetMeasure(pdfPage, viewOffsetInParentLeft, pageScale, viewOffsetInParentRight, viewOffsetInParentTop, viewOffsetInParentBottom, pageRect))


            // The one-finger pan is installed only when the scale is not 1 and the first page is
            // the only page visible. At scale 2 with one page visible it is installed, while at
            // scale 1 or with two pages visible a drag scrolls the list.
            var scrollEnabled = true
            pageScale.value.let { scale ->
                if ((scale == 1f) || !isOnlyFirstPageVisible) {
                    scrollEnabled = false
                } else {
                    scrollEnabled = true
                }
            }

            // The limit updater is passed to dragPage as its onPan callback, so each single-finger
            // pan delta goes to it together with the offsets, edge flags and page bounds.
            val limitCheckerModifier = limitChecker(resetLimitState, viewMarginVertical, context, viewMarginHorizontal, listContainerMaxWidth, pageScale, isOnLeftLimit, isOnRightLimit, offsetX,  isOnTopLimit,  offsetY, viewOffsetInParentLeft, viewOffsetInParentRight, viewOffsetInParentTop)
            val dragPageModifier = dragPage(scrollEnabled, limitCheckerModifier)

            //bitmap is the page coming from the pdf document itself
            Box(
                modifier = layoutModifier.composed(factory = dragPageModifier).pointerInput(index, pdfPage,
                    dropTargetHandler(pdDocumentViewModel, context, index, pdfPage)),
            ) {
                // The overlays are drawn inside the page box, so they share its size, zoom and
                // offset.
                pageContent(pdfRendererViewModel, pdfPage, viewMarginVertical, index, showcaseViewModel, signatureImagesMap, pageScale, pageRect, pdDocumentViewModel, isOnTopLimit, isOnLeftLimit, isOnRightLimit)
            }
        }
    }
}

// The pieces pdfPagesItems builds each page from, under the names of the classes that do the work.
private fun pageTransformState(
    pdfRendererViewModel: PdfRendererViewModel,
    resetLimitState: () -> Unit,
    pageScale: State<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>
) = PdfZoomGestureHandler(pdfRendererViewModel, resetLimitState, pageScale, offsetX, offsetY)

/**
 * PdfOffsetProvider is used directly as the Density receiver lambda that the offset modifier
 * expects.
 */
private fun offsetChangeCallback(offsetX: MutableState<Float>, offsetY: MutableState<Float>): Density.() -> IntOffset =
    PdfOffsetProvider(offsetX, offsetY)

/**
 * The bounds updater gets the bitmap and the scale along with the four edge states and pageRect it
 * writes.
 */
private fun viewOffsetMeasure(
    pdfPage: Bitmap,
    viewOffsetInParentLeft: MutableState<Float>,
    pageScale: State<Float>,
    viewOffsetInParentRight: MutableState<Float>,
    viewOffsetInParentTop: MutableState<Float>,
    viewOffsetInParentBottom: MutableState<Float>,
    pageRect: MutableState<RectF>
) = PdfPageListBoundsUpdater(pdfPage, viewOffsetInParentLeft, pageScale, viewOffsetInParentRight, viewOffsetInParentTop, viewOffsetInParentBottom, pageRect)

/**
 * Only the width is converted to pixels, while both margins are passed as raw dp values. For
 * example, a 360 dp width at density 3 becomes 1080. pdfPageList first turns its float width into
 * dp with Utils.toDp, so here the value is turned back into pixels.
 */
private fun limitChecker(
    resetLimitState: () -> Unit,
    viewMarginVertical: Dp,
    context: Context,
    viewMarginHorizontal: Dp,
    listContainerMaxWidth: Dp,
    pageScale: State<Float>,
    isOnLeftLimit: MutableState<Boolean>,
    isOnRightLimit: MutableState<Boolean>,
    offsetX: MutableState<Float>,
    isOnTopLimit: MutableState<Boolean>,
    offsetY: MutableState<Float>,
    viewOffsetInParentLeft: MutableState<Float>,
    viewOffsetInParentRight: MutableState<Float>,
    viewOffsetInParentTop: MutableState<Float>
) = PdfPageListLimitUpdater(
    resetLimitState, viewMarginVertical.value, context, viewMarginHorizontal.value,
    // The updater compares the container width with page edges in pixels
    listContainerMaxWidth.value * context.resources.displayMetrics.density,
    pageScale, isOnLeftLimit, isOnRightLimit, offsetX, isOnTopLimit, offsetY,
    viewOffsetInParentLeft, viewOffsetInParentRight, viewOffsetInParentTop
)

// While zoomed in, a one-finger drag pans the page within the limits instead of scrolling the list;
// two fingers are left to the zoom.
private fun dragPage(scrollEnabled: Boolean, onPan: (Offset) -> Unit): @Composable Modifier.() -> Modifier = {
    if (scrollEnabled) pointerInput(onPan) {
        // The block starts again for each new gesture, after every pointer from the previous
        // gesture has lifted.
        awaitEachGesture {
            // requireUnconsumed = false lets the gesture start even when something else has
            // already consumed the down event.
            awaitFirstDown(requireUnconsumed = false)
            do {
                val event = awaitPointerEvent()
                val pan = event.calculatePan()
                // Only single-pointer moves with a nonzero pan go to onPan, so two-finger events
                // stay with the transformable zoom.
                if (event.changes.size == 1 && pan != Offset.Zero) {
                    onPan(pan)
                    // Consuming the change keeps the LazyColumn from also scrolling by the same
                    // drag.
                    event.changes.forEach { it.consume() }
                }
            } while (event.changes.any { it.pressed })
        }
    } else this
}

/**
 * The pointerInput that uses this handler is keyed on the index and the bitmap, so it restarts
 * when either changes.
 */
private fun dropTargetHandler(pdDocumentViewModel: PDDocumentViewModel, context: Context, index: Int, pdfPage: Bitmap) =
    PdfPageListDragHandler(pdDocumentViewModel, context, index, pdfPage)

/**
 * PdfPageListItemContent returns a BoxScope extension, and this function invokes it on the page
 * box's scope.
 */
@Composable
private fun BoxScope.pageContent(
    pdfRendererViewModel: PdfRendererViewModel,
    pdfPage: Bitmap,
    viewMarginVertical: Dp,
    index: Int,
    showcaseViewModel: ShowcaseViewModel,
    signatureImagesMap: Map<Int, Map<String, SignableImageObjectBaseModel>>,
    pageScale: State<Float>,
    pageRect: MutableState<RectF>,
    pdDocumentViewModel: PDDocumentViewModel,
    isOnTopLimit: MutableState<Boolean>,
    isOnLeftLimit: MutableState<Boolean>,
    isOnRightLimit: MutableState<Boolean>
) {
    @Suppress("UNCHECKED_CAST") // only read
    PdfPageListItemContent(
        pdfRendererViewModel, pdfPage, viewMarginVertical.value, index, showcaseViewModel,
        signatureImagesMap as Map<Int, MutableMap<String, SignableImageObjectBaseModel>>, pageScale, pageRect,
        pdDocumentViewModel, isOnTopLimit, isOnLeftLimit, isOnRightLimit
    )(this)
}

/**
 * The full-page loading indicator while the pages load: showLoadingEffect decides each time the
 * items, their refresh or append state or their count change.
 */
@Composable
private fun handleCombinedLoadStates(pdfPagesLazyPagingItems: LazyPagingItems<*>) {
    // Kept across recompositions, and only showLoadingEffect changes it.
    val isLoading = remember { mutableStateOf(false) }
    // A change in any key cancels the running showLoadingEffect and starts it again with the new
    // load state.
    LaunchedEffect(pdfPagesLazyPagingItems, pdfPagesLazyPagingItems.loadState.refresh, pdfPagesLazyPagingItems.loadState.append,
        pdfPagesLazyPagingItems.itemCount) {
        showLoadingEffect(pdfPagesLazyPagingItems, isLoading)
    }
    if (isLoading.value) {
        // The indicator fills the whole list area behind big padding and is centred.
        Box(Modifier.fillMaxSize().padding(dimensionResource(R.dimen.padding_big)), Alignment.Center, content = pdfPageLoadingContent)
    }
}

/**
 * The lazy list of pages: pdfPagesItems with the zoom, pan and edge states it shares across pages.
 */
@Composable
fun pdfPageList(
    pdDocumentViewModel: PDDocumentViewModel,
    pdfRendererViewModel: PdfRendererViewModel,
    showcaseViewModel: ShowcaseViewModel,
    pdfPageLazyPagingItems: LazyPagingItems<*>,
    signatureImagesMap: Map<Int, Map<String, SignableImageObjectBaseModel>>,
    pdfPageListState: LazyListState,
    listItemsContainerMaxWidth: Float,
    isOnlyFirstPageVisible: Boolean,
    canAddSignableImageObjects: Boolean,
    listItemsContainerMaxHeight: Float,
) {
    val context = LocalContext.current
    val margin = dimensionResource(R.dimen.padding_mid)
    // Until the LiveData emits, the scale is 1, which means no zoom, no graphics layer and no
    // one-finger pan.
    val pageScale = pdfRendererViewModel.zoomLiveData.observeAsState(1f)
    // These states are remembered without keys, so they last as long as this composable stays in
    // the composition and are shared by every page item.
    val offsetX = remember { mutableStateOf(0f) }
    val offsetY = remember { mutableStateOf(0f) }
    val viewOffsetInParentLeft = remember { mutableStateOf(0f) }
    val viewOffsetInParentRight = remember { mutableStateOf(0f) }
    val viewOffsetInParentTop = remember { mutableStateOf(0f) }
    val viewOffsetInParentBottom = remember { mutableStateOf(0f) }
    val pageRect = remember { mutableStateOf(RectF()) }
    val isOnLeftLimit = remember { mutableStateOf(false) }
    val isOnRightLimit = remember { mutableStateOf(false) }
    val isOnTopLimit = remember { mutableStateOf(false) }
    // The callback captures the edge-flag states remembered above, so it keeps clearing those same
    // states.
    val resetLimitState = remember { resetLimitState(isOnTopLimit, isOnLeftLimit, isOnRightLimit) }
    handleCombinedLoadStates(pdfPageLazyPagingItems)
    // The star-projected paging items are cast to bitmaps here. The bottom content padding keeps
    // the last page clear of the floating action button.
    @Suppress("UNCHECKED_CAST") // the pager's items are the page bitmaps
    LazyColumn(
        Modifier.fillMaxSize(),
        pdfPageListState,
        PaddingValues(top = dimensionResource(R.dimen.padding_small), bottom = dimensionResource(R.dimen.list_margin_to_avoid_fab)),
        content = pdfPagesItems(
            pdfPageLazyPagingItems as LazyPagingItems<Bitmap>, margin, margin, offsetX, offsetY, isOnlyFirstPageVisible,
            pageScale, pdfRendererViewModel, resetLimitState, viewOffsetInParentLeft, viewOffsetInParentRight,
            viewOffsetInParentTop, viewOffsetInParentBottom, pageRect, context, Utils.toDp(listItemsContainerMaxWidth),
            isOnLeftLimit, isOnRightLimit, isOnTopLimit, pdDocumentViewModel, showcaseViewModel, signatureImagesMap
        )
    )
}

/**
 * The document's pages as ShowDocumentActivity shows them: the list (pdfPageList) under the scroll
 * bar, with the states PdfVisualizerContent keeps and the effects that follow the scrolling.
 */
@Composable
fun PdfPageList(
    pdDocumentViewModel: PDDocumentViewModel,
    pdfRendererViewModel: PdfRendererViewModel,
    showcaseViewModel: ShowcaseViewModel,
    pdfTotPagesCount: Int,
    pdfPagesLazyPagingItems: LazyPagingItems<Any>,
    signatureImagesMap: Map<Int, Map<String, SignableImageObjectBaseModel>>,
) {
    val context = LocalContext.current
    // The scroll indicator size is resolved once per composition as whole pixels for the scroll
    // bar calculations.
    val scrollIndicatorDimenPx = with(LocalDensity.current) { dimensionResource(R.dimen.signature_scroll_indicator_dimen).roundToPx() }
    val isDraggingScrollBar = remember { mutableStateOf(false) }
    val scrollbarMaxHeight = remember { mutableStateOf(0f) }
    val listContainerMaxWidthPx = remember { mutableStateOf(0f) }
    val isOnlyFirstPageVisible = remember { mutableStateOf(false) }
    val canShowScrollBar = remember { mutableStateOf(false) }
    val scrollbarOffsetY = remember { mutableStateOf(0f) }
    val isScrollbarVisible = remember { mutableStateOf(false) }
    val pdfPageListState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Each derived state re-reads the list state only when the values it uses change. Because it
    // is remembered without keys, it stays bound to this LazyListState.
    val firstVisibleItemIndex = remember { derivedStateOf(FirstVisibleItemIndexLambda(pdfPageListState)) }
    val firstVisibleItemScrollOffset = remember { derivedStateOf(FirstVisibleItemScrollOffsetLambda(pdfPageListState)) }
    val currVisiblePagesCount = remember { derivedStateOf(CurrVisiblePagesCountLambda(pdfPageListState)) }

    // Runs again whenever the first visible index or the visible page count changes.
    LaunchedEffect(firstVisibleItemIndex.value, currVisiblePagesCount.value) {
        updateOnlyFirstPageVisible(firstVisibleItemIndex, currVisiblePagesCount, isOnlyFirstPageVisible)
    }
    // The scroll bar is only worth showing for long documents
    canShowScrollBar.value = pdfTotPagesCount > 10 && pdfPagesLazyPagingItems.itemCount > 0
    if (canShowScrollBar.value) {
        // The effect exists only while the list is scrolling and restarts on each change in the
        // first item's scroll offset. When scrolling stops it leaves the composition and is
        // cancelled.
        if (pdfPageListState.isScrollInProgress) LaunchedEffect(firstVisibleItemScrollOffset.value) {
            updateScrollbarOffset(
                pdfPageListState, pdfRendererViewModel, pdfTotPagesCount, scrollIndicatorDimenPx, isDraggingScrollBar,
                firstVisibleItemIndex, firstVisibleItemScrollOffset, scrollbarMaxHeight, scrollbarOffsetY
            )
        }
        // Reevaluates visibility when scrolling starts or stops and when the scroll bar drag
        // begins or ends.
        LaunchedEffect(pdfPageListState.isScrollInProgress, isDraggingScrollBar.value) {
            updateScrollbarVisibility(pdfPageListState, pdfRendererViewModel, isDraggingScrollBar, isScrollbarVisible)
        }
    }
    // PdfVisualizerContent receives every state created above, including the coroutine scope and
    // the first visible index.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        PdfVisualizerContent(
            context, pdfRendererViewModel, pdDocumentViewModel, showcaseViewModel, pdfPagesLazyPagingItems,
            signatureImagesMap, pdfPageListState, pdfTotPagesCount, scrollIndicatorDimenPx, isDraggingScrollBar,
            scrollbarMaxHeight, listContainerMaxWidthPx, isOnlyFirstPageVisible, canShowScrollBar, scrollbarOffsetY,
            isScrollbarVisible, firstVisibleItemIndex, scope
        )
    }
}
