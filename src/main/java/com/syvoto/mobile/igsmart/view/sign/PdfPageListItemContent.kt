/*
 * Draws one PDF page and the signature images placed on it inside a Box. Each composition
 * publishes the scaled page height plus the vertical margin to the renderer view model and renders
 * the page bitmap. Once the page rectangle has a positive area, it draws every signature group
 * stored for this page index.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel

internal class PdfPageListItemContent(
    private val pdfRendererViewModel: PdfRendererViewModel,
    private val documentBitmap: Bitmap,
    private val viewMarginVertical: Float,
    private val pageIndex: Int,
    private val showcaseViewModel: ShowcaseViewModel,
    private val signatureImagesMap:  Map<Int, MutableMap<String, SignableImageObjectBaseModel>>,
    private val pageScale: State<Float>,
    private val pageRect: MutableState<RectF>,
    private val pdDocumentViewModel: PDDocumentViewModel,
    private val isOnTopLimit: MutableState<Boolean>,
    private val isOnLeftLimit: MutableState<Boolean>,
    private val isOnRightLimit: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // The offset is the scaled bitmap height plus the margin converted from dp to px and
        // truncated to Int, e.g. height 800, scale 1.5 and 8 dp at density 2 give 1200 + 16 =
        // 1216. It is written during composition, so it is set again on every recomposition.
        pdfRendererViewModel.offsetLiveData.value =
            (documentBitmap.height * pageScale.value).plus(
                with(LocalDensity.current) { viewMarginVertical.dp.toPx() }.toInt()
            )
        documentPageImage(
            pageIndex = pageIndex, bitmap = documentBitmap, showcaseViewModel = showcaseViewModel
        )

        // Signatures are drawn only when pageRect has a positive area, which the layout bounds
        // callback sets to the bitmap size.
        if (pageRect.value.isEmpty.not()) {
            // A page index with no entry draws nothing; each entry's value is a map of free-placed
            // signatures passed whole to signatureImage.
            signatureImagesMap[pageIndex]?.forEach {
                signatureImage(
                    pdDocumentViewModel = pdDocumentViewModel,
                    pageBitmap = documentBitmap,
                    freePlacedSignatures = it.value,
                    pageRect = pageRect.value
                )
            }
        }
    }
}
