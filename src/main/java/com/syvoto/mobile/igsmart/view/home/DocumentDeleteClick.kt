package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.SwipeableState
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A delete action for a document card. It hands the document to onDelete, then animates the card's
 * swipe state back to anchor 0.
 */
class DocumentDeleteClick(
    val onDelete: (DocumentWithCertificateModel) -> Unit,
    val documentWithCertificate: DocumentWithCertificateModel,
    val scope: CoroutineScope,
    val swipeableState: SwipeableState<Int>,
) : () -> Unit {
    override fun invoke() {
        onDelete(documentWithCertificate)
        // The launch does not wait, so invoke returns before the animation finishes. onDelete has
        // already run by then.
        scope.launch { swipeableState.animateTo(0) }
    }
}
