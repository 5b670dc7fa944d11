package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.SwipeableState
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A share action for a document card. It calls onShare with the captured document, then moves the
 * swipe state back to anchor 0.
 */
class DocumentShareClick(
    val onShare: (DocumentWithCertificateModel) -> Unit,
    val documentWithCertificate: DocumentWithCertificateModel,
    val scope: CoroutineScope,
    val swipeableState: SwipeableState<Int>,
) : () -> Unit {
    override fun invoke() {
        onShare(documentWithCertificate)
        // The animation starts in the given scope after onShare returns. If onShare throws, no
        // animation is launched.
        scope.launch { swipeableState.animateTo(0) }
    }
}
