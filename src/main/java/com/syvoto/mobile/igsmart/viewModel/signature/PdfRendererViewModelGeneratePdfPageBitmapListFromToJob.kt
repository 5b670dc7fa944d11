/*
 * Renders the pages from fromPage (inclusive) up to toPage (exclusive, capped at the page count)
 * of a PDF into white-backed ARGB_8888 bitmaps, sized from the view model's scale. When the view
 * model has no cached renderer, the first run flattens the PDFBox document's form fields and saves
 * it to a temporary cache file. It then opens a file descriptor on that file and deletes the file,
 * storing the descriptor and PdfRenderer on the view model for later runs to reuse. Pages that
 * fail to open or render are skipped, so the list can be shorter than the range. A missing scale
 * or renderer sets an error and returns null.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.util.Log
import com.syvoto.mobile.igsmart.pdf.PdfTools
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageTree
import com.syvoto.mobile.igsmart.db.repo.DocumentRepository
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.FileExtension
import java.io.File
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

/**
 * Task for the [PdfRendererViewModel].
 *
 * Creates a group of page bitmaps of a PDF file.
 *
 * @property context Needed to operate.
 * @property viewModel Reference to the "parent" viewmodel.
 * @property toPage The index after the last page to generate (excluded).
 * @property fromPage The index of the first page to generate (starting at 0).
 */
internal class PdfRendererViewModelGeneratePdfPageBitmapListFromToJob(
    private val viewModel: PdfRendererViewModel,
    private val context: Context,
    private val documentFile: File,
    private val pdDocument: PDDocument,
    private val documentRepo: DocumentRepository,
    private val toPage: Int,
    private val fromPage: Int
) {
    /**
     * Run the task.
     */
    suspend fun run(scope: CoroutineScope): List<Bitmap>? = with(scope) {
        val pagesBitmapList = ArrayList<Bitmap>()

        // Without a scale no page size can be computed, so the job reports ERR-1000 and returns
        // null before touching the file.
        val screenScale = viewModel.scaleLiveData.value
            ?: run {
                viewModel.setError(ErrorModel("ERR-1000"))
                return@with null
            }

        // This branch runs only when no renderer is cached; an already stored file descriptor is
        // reused without flattening again.
        val renderer = viewModel.pdfRenderer ?: run {
            if (viewModel.fileDescriptor == null) {
                // This is null when the document has no AcroForm; otherwise flatten() merges the
                // form fields into the pages of pdDocument itself.
                val flattenedFile = pdDocument.documentCatalog?.acroForm?.let { flattener ->
                    try {
                        flattener.flatten()
                        true
                    } catch (e: IOException) {
                        Log.e("PdfRendererViewModel", "openFlattenedFileDescriptor => flatten: ", e)
                        false
                    }
                }?.takeIf { it }?.run {
                    // Only the last extension is stripped, so "contract.v2.pdf" becomes
                    // "contract.v2_flattened".
                    val name = documentFile.name
                        .let { name ->
                            val point = name.lastIndexOf(".")
                            if (point != -1) name.substring(0, point)
                            else name
                        }
                        .let { "${it}_flattened" }

                    viewModel.fileRepo.createNewEmptyFile(
                        context, name, FileExtension.PDF.extension, context.cacheDir
                    )?.takeIf {
                        // If saving fails, the half-written file is deleted and takeIf yields
                        // null, so the original document is opened instead.
                        try {
                            pdDocument.save(it.outputStream().buffered())
                            true
                        } catch (e: IOException) {
                            Log.e(
                                "PdfRendererViewModel",
                                "openFlattenedFileDescriptor => Save file: ",
                                e
                            )
                            it.delete()
                            false
                        }
                    }
                }

                // If the temporary file could not be created or saved, flattenedFile is null and the
                // original document file is opened instead.
                viewModel.fileDescriptor = if (flattenedFile != null) {
                    // The temporary file is deleted as soon as its descriptor is open; the open
                    // descriptor can still read its content.
                    documentRepo.getDocumentFileDescriptor(flattenedFile).also {
                        flattenedFile.delete()
                    }
                } else {
                    documentRepo.getDocumentFileDescriptor(documentFile)
                }
            }

            viewModel.fileDescriptor?.let {
                try {
                    PdfRenderer(it)
                } catch (e: Exception) {
                    Log.e("PdfRendererViewModel", "openAndGetPdfRenderer: ", e)
                    null
                }
            }?.also {
                viewModel.pdfRenderer = it
            }
        }

        if (renderer == null) {
            viewModel.setError(ErrorModel("ERR-FIL-001"))
            // The generic error is set right after the specific one.
            viewModel.setError(ErrorModel("ERR-1000"))
            return@with null
        }

        val pageCount = renderer.pageCount
        // For example, fromPage 10 and toPage 20 on a 12-page PDF render indices 10 and 11. If
        // fromPage is at or past lastIndex, nothing is rendered and an empty list is returned.
        val lastIndex = Math.min(toPage, pageCount)
        for (i in fromPage until lastIndex) {
            val catalog = pdDocument.documentCatalog
            // The size is read from the PDFBox page tree at the same index as the renderer page,
            // scaled by screenScale.
            val size = PdfTools.getPageSizePx(
                context,
                PDPageTree(catalog.cosObject.getDictionaryObject(COSName.PAGES) as COSDictionary).get(i),
                screenScale
            )
            val width = size.width()
            val height = size.height()
            val bitmap = try {
                renderer.openPage(i)?.let { page ->
                    try {
                        Bitmap.createBitmap(
                            width.roundToInt(),
                            height.roundToInt(),
                            Bitmap.Config.ARGB_8888
                        ).also {
                            val canvas = Canvas(it)

                            canvas.drawColor(Color.WHITE)
                            canvas.drawBitmap(it, 0f, 0f, null)

                            page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    } finally {
                        // PdfRenderer allows only one page open at a time, so each page is closed
                        // even when rendering throws.
                        page.close()
                    }
                }
            } catch (e: Exception) {
                Log.e("PdfRendererViewModel", "generatePageBitmap: ", e)
                null
            }

            // A page that failed is left out, so the list indices no longer match the page numbers
            // after a failure.
            bitmap?.let {
                pagesBitmapList.add(it)
            }
        }

        pagesBitmapList
    }
}
