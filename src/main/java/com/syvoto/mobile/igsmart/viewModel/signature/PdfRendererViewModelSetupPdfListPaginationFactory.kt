package com.syvoto.mobile.igsmart.viewModel.signature

import com.syvoto.mobile.igsmart.view.sign.PdfPageSource
import com.syvoto.mobile.igsmart.view.sign.SignListener

/**
 * Task done by the [PdfRendererViewModel].
 *
 * At runtime it creates a new [PdfPageSource] and assign it to the related property.
 *
 * @property viewModel Reference to the "parent" viewmodel.
 */
internal class PdfRendererViewModelSetupPdfListPaginationFactory(
    private val viewModel: PdfRendererViewModel,
    private val pdfSourceListener: SignListener
) {
    /**
     * Creates the pdf pages pagination.
     */
    fun create(): PdfPageSource {
        // Each call replaces viewModel.pagingSource, so the viewmodel holds only the most recently
        // created source.
        return PdfPageSource(viewModel, viewModel.callback, pdfSourceListener).also {
            viewModel.pagingSource = it
        }
    }
}
