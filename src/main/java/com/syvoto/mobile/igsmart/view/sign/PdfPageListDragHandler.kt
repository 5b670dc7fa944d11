/*
 * Turns taps on a page into new free-placed signature images: as a pointer-input handler it waits
 * for taps and passes the tap position, page index and page bitmap to the view model.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel

internal class PdfPageListDragHandler(
    private val pdDocumentViewModel: PDDocumentViewModel,
    private val context: Context,
    private val pageIndex: Int,
    private val documentBitmap: Bitmap
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectTapGestures { offset ->
            if (pdDocumentViewModel.editingState.value == false) {
                pdDocumentViewModel.addNewFreePlacedSignatureImage(
                    context,
                    pageIndex,
                    documentBitmap,
                    offset.x,
                    offset.y
                )
            }
        }
    }
}
