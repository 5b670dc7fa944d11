/*
 * Feeds a Paging list with rendered PDF pages in windows of 30, keyed by the index of each
 * window's first page. Each load takes the selected file and the loaded document from the activity
 * and asks the renderer view model for that page range. It then turns the result into previous and
 * next keys plus placeholder counts. A missing file or document, or any other thrown exception,
 * comes back as an Error result instead of propagating.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.syvoto.mobile.igsmart.db.repo.DocumentRepository
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.viewModel.ViewModelCallback
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.SignatureViewContract
import java.io.IOException

/**
 * At load time the activity is cast to BaseFileSignerActivity and SignatureViewContract, and the
 * view to BaseActivity; a failed cast is caught and returned as an Error.
 */
class PdfPageSource(
    val signatureViewModel: PdfRendererViewModel,
    val view: ViewModelCallback,
    val activity: SignListener
) : PagingSource<Int, Any>() {

    /**
     * These are objects, so the catch block can pick out the not-ready cases by identity.
     */
    sealed class PageSourceException(message: String) : Exception(message) {

        object PaginationFileNull : PageSourceException("PdfPageSource: file null!")

        object PaginationPdDocumentNull : PageSourceException("PdfPageSource: PdDocument null!")
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        return try {
            val file = (activity as BaseFileSignerActivity).selectedFile
                ?: throw PageSourceException.PaginationFileNull

            val withContext = (activity as SignatureViewContract).getPdDocumentViewModel().secondaryDocState.value
                ?: throw PageSourceException.PaginationPdDocumentNull

            // A null key marks the first load, which starts at page 0.
            val currPos = params.key ?: 0

            // Total number of pages in the document
            val totPag = withContext.pages.count

            // With 75 pages, key 30 gives 60, while key 60 gives null because 90 exceeds 75.
            val nextPos = if ((currPos + LOAD_PAGE_SIZE) > totPag) {
                null
            } else {
                currPos + LOAD_PAGE_SIZE
            }
            // Clamps the range end to the page count, so key 60 covers pages 60 to 75.
            val dummyNextPos = nextPos ?: totPag

            // The Java method takes the start before the end under the names range and from.
            val items = signatureViewModel.generatePdfPageBitmapListFromTo(
                (view as BaseActivity),
                file,
                withContext,
                currPos,
                dummyNextPos,
                DocumentRepository
            ) as List<Any>?
            if (items != null) {
                // Keys below 30 have no earlier window; key 60 gets 30.
                val previousKey = if (currPos < INITIAL_PAGE_SIZE) null else currPos - LOAD_PAGE_SIZE
                val nextKey = if (items.isEmpty()) null else dummyNextPos
                val offset = currPos
                val itemsBefore = offset
                // Counts the pages after this window for placeholders: 75 pages with next key 60
                // give 15.
                val itemsAfter = (totPag - (nextKey ?: totPag)).takeIf { it > 0 } ?: 0

                Log.d(
                    TAG, "load: " +
                            "\nTOT_PAG= $totPag " +
                            "\nCURR_PAG= $currPos " +
                            "\nPREV= $previousKey " +
                            "\nNEXT= $nextKey " +
                            "\nITMS_BFR= $itemsBefore " +
                            "\nITMS_AFT= $itemsAfter " +
                            "\n"
                )

                LoadResult.Page(
                    data = items,
                    prevKey = previousKey,
                    nextKey = nextKey,
                    itemsBefore = itemsBefore,
                    itemsAfter = itemsAfter
                )
            } else {
                LoadResult.Error(IOException())
            }
        } catch (e: Exception) {
            // Not-ready cases are logged at info level and other failures as errors; both return
            // the exception as an Error.
            if (e == PageSourceException.PaginationFileNull || e == PageSourceException.PaginationPdDocumentNull) {
                Log.i(TAG, "File not ready:", e)
            } else {
                Log.e(TAG, "load: ", e)
            }
            LoadResult.Error(e)
        }
    }

    // A refresh starts again from the first window of pages.
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

    private companion object {
        const val TAG = "PdfPageSource"
        const val LOAD_PAGE_SIZE = 30
        const val INITIAL_PAGE_SIZE = 30
    }
}
