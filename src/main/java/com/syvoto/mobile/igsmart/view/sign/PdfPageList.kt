package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import com.syvoto.mobile.igsmart.generics.Utils
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel

/**
 * Returns a lambda and resets nothing itself, so the transform and limit handlers can clear all
 * three edge flags in one call.
 */
private fun resetLimitState(isOnTopLimit: MutableState<Boolean>, isOnLeftLimit: MutableState<Boolean>, isOnRightLimit: MutableState<Boolean>): () -> Unit= {
    isOnTopLimit.value = false
    isOnLeftLimit.value = false
    isOnRightLimit.value = false
}

private suspend fun updateOnlyFirstPageVisible(
    firstVisibleItemIndex: State<Int>,
    currVisiblePagesCount: State<Int>,
    isOnlyFirstPageVisible: MutableState<Boolean>
){
    // True only when item 0 is the single visible page. Index 0 with two pages on screen gives
    // false.
    isOnlyFirstPageVisible.value = (firstVisibleItemIndex.value == 0 && currVisiblePagesCount.value == 1)
}

/**
 * Builds the LazyColumn content: one zoomable, draggable page per rendered bitmap, with signature
 * images drawn inside and drops handled for each page index.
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
    pageRect: MutableState<Rect>,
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
        // Keys and content types come from the paging items. A null entry, which means the page is
        // not loaded yet, throws instead of drawing a placeholder.
        items(count = pdfPagesLazyPagingItems.itemCount, key = pdfPagesLazyPagingItems.itemKey(), contentType = pdfPagesLazyPagingItems.itemContentType()) { index ->
            val pdfPage = pdfPagesLazyPagingItems[index]
                ?: throw IndexOutOfBoundsException("pdfPagesLazyPagingItems pageIndex:$index itemCount:${pdfPagesLazyPagingItems.itemCount}")

            val modifier = Modifier.padding(
                horizontal = viewMarginHorizontal,
                vertical = viewMarginVertical
            )

            val pageZoom = pageScale.value

            // The scale layer is added only when zoom differs from 1.
            val zoomPageModifier =
                if(pageZoom != 1f || pageZoom != 1f) {
                    modifier.graphicsLayer(scaleX = pageZoom, scaleY = pageZoom)
                } else {
                    modifier
                }

            // The box is sized from the bitmap times the current scale. A 600x800 bitmap at scale
            // 1.5 is sized from 900x1200 through Utils.toDp.
            val pageSizeModifier = zoomPageModifier.size(Utils.toDp(pdfPage.width*pageScale.value), Utils.toDp(pdfPage.height*pageScale.value))

            val pageTransformModifier = rememberTransformableState(pageTransformState(pdfRendererViewModel, resetLimitState, pageScale, offsetX, offsetY))
            val pageInfoModifier = pageSizeModifier.transformable(pageTransformModifier)

            // Keyed on the two state objects, so the offset lambda is recreated only when they
            // change, not on every offset update.
            val pageDrawModifier = pageInfoModifier.offset(remember(offsetX, offsetY) {
                offsetChangeCallback(offsetX, offsetY)
            })

            val layoutModifier = pageDrawModifier.onGloballyPositioned(viewOffsetMeasure(pdfPage, viewOffsetInParentLeft, pageScale, viewOffsetInParentRight, viewOffsetInParentTop, viewOffsetInParentBottom, pageRect))


            var scrollEnabled = true
            // Page dragging is enabled only while zoomed and only while the first page alone is
            // visible. At scale 1, or with several pages visible, it stays off.
            pageScale.value.let { scale ->
                if ((scale == 1f) || !isOnlyFirstPageVisible) {
                    scrollEnabled = false
                } else {
                    scrollEnabled = true
                }
            }

            val limitCheckerModifier = limitChecker(resetLimitState, viewMarginVertical, context, viewMarginHorizontal, listContainerMaxWidth, pageScale, isOnLeftLimit, isOnRightLimit, offsetX,  isOnTopLimit,  offsetY, viewOffsetInParentLeft, viewOffsetInParentRight, viewOffsetInParentTop)
            val dragPageModifier = dragPage(scrollEnabled, limitCheckerModifier)

            //bitmap is the page coming from the pdf document itself
            Box(
                modifier = layoutModifier.composed(factory = dragPageModifier).pointerInput(
                    dropTargetHandler(pdDocumentViewModel, context, index, pdfPage)),
            ) {
                pageContent(pdfRendererViewModel, pdfPage, viewMarginVertical, index, showcaseViewModel, signatureImagesMap, pageScale, pageRect, pdDocumentViewModel, isOnTopLimit, isOnLeftLimit, isOnRightLimit)
            }
        }
    }
}
