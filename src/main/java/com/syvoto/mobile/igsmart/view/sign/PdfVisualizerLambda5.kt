package com.syvoto.mobile.igsmart.view.sign

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel

/**
 * Block invoking [PdfVisualizer] again with the same arguments when its scope is recomposed
 *
 * @param pdfPagesLazyPagingItems - list obtained from processing the pdf
 */
internal fun pdfVisualizerRecompose(
  pdDocumentViewModel: PDDocumentViewModel,
  pdfRendererViewModel: PdfRendererViewModel,
  showcaseViewModel: ShowcaseViewModel,
  pdfTotPagesCount: Int,
  pdfPagesLazyPagingItems: LazyPagingItems<Bitmap>,
  signatureImagesMap: Map<Int, Map<String, SignableImageObjectBaseModel>>
  ): @Composable () -> Unit = {

  PdfVisualizer(
    pdDocumentViewModel,
    pdfRendererViewModel,
    showcaseViewModel,
    pdfTotPagesCount,
    pdfPagesLazyPagingItems,
    signatureImagesMap)
}
