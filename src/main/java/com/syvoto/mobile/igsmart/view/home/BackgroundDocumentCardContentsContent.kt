/*
 * Stores every argument BackgroundDocumentCardContents takes, except the composer. Later it
 * replays the call with the Composer it is given. The scope and swipeable state are forwarded
 * unchanged.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import kotlinx.coroutines.CoroutineScope

class BackgroundDocumentCardContentsContent(
    val documentWithCertificate: DocumentWithCertificateModel,
    val scope: CoroutineScope,
    val swipeableState: SwipeableState<Int>,
    val onShare: (DocumentWithCertificateModel) -> Unit,
    val onDelete: (DocumentWithCertificateModel) -> Unit,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The arguments go in the same order as the stored fields, followed by p1. The changed
        // flags are rebuilt from the stored value with bit 0 set, and p2 is discarded.
        BackgroundDocumentCardContents(
            documentWithCertificate,
            scope,
            swipeableState,
            onShare,
            onDelete,
            p1,
            updateChangedFlags(changed or 0b0001),
        )
    }
}
