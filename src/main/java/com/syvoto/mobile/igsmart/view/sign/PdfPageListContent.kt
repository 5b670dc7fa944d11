package com.syvoto.mobile.igsmart.view.sign

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.paging.compose.LazyPagingItems
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.PreExistingSignableImageObjectModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel
import kotlin.math.roundToInt

/**
 * The document's pages one under the other, as wide as the list less its margins. A tap on a page
 * places a signature image there (PdfPageListDragHandler); a placed image being edited shows its
 * delete button (SignatureImageReplaceOrRemove) and a tap on it ends the editing
 * (SignatureImageEditingToggle); a tap on a field's hint uses that field.
 * The decompiled list's zoom, scroll bar and resize handles (PdfPageListKt) are not part of it.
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
    val density = LocalDensity.current
    val margin = dimensionResource(R.dimen.padding_mid)
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The page width in pixels the pages are rendered at (as PdfVisualizerContent sets it)
        pdfRendererViewModel.scaleLiveData.value = with(density) { (maxWidth - margin * 2).toPx() }
        LazyColumn(contentPadding = PaddingValues(margin)) {
            items(pdfPagesLazyPagingItems.itemCount) { index ->
                val page = pdfPagesLazyPagingItems[index] as? Bitmap ?: return@items
                Box(
                    Modifier
                        .padding(vertical = margin / 2)
                        .size(with(density) { page.width.toDp() }, with(density) { page.height.toDp() })
                        .pointerInput(index, page) { PdfPageListDragHandler(pdDocumentViewModel, context, index, page).invoke(this) }
                ) {
                    Image(page.asImageBitmap(), null, Modifier.fillMaxSize())
                    signatureImagesMap[index]?.values?.forEach { model ->
                        val live = mutableStateOf(model)
                        Box(
                            Modifier
                                .offset { IntOffset(model.posX.roundToInt(), model.posY.roundToInt()) }
                                .size(with(density) { model.width.toDp() }, with(density) { model.height.toDp() })
                                .clickable {
                                    if (model.isHintImage) pdDocumentViewModel.replacePreExistingSignatureImage(
                                        context, page, model as PreExistingSignableImageObjectModel, false
                                    ) else SignatureImageEditingToggle(pdDocumentViewModel, live).invoke()
                                }
                        ) {
                            Image(model.bitmap.asImageBitmap(), null, Modifier.fillMaxSize())
                            if (model.isEditing) Image(
                                painterResource(R.drawable.ic_signature_image_delete), null,
                                Modifier.align(Alignment.TopEnd).size(dimensionResource(R.dimen.signature_edit_button_dimen))
                                    .clickable { SignatureImageReplaceOrRemove(pdDocumentViewModel, context, page, live).invoke() }
                            )
                        }
                    }
                }
            }
        }
    }
}
