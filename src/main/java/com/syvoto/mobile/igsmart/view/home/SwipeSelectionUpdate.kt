/*
 * Records the swiped document in shared MutableState. It writes only when the new document differs
 * by equals, so swiping the already-swiped document makes no state write.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.MutableState
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class SwipeSelectionUpdate(private val currSwipedDocumentWithCredential: MutableState<DocumentWithCertificateModel?>) : Function1<DocumentWithCertificateModel, Unit> {
    override fun invoke(documentWithCertificateModel: DocumentWithCertificateModel) {
        val currentSwiped: MutableState<DocumentWithCertificateModel?> = currSwipedDocumentWithCredential
        if (currentSwiped.value != documentWithCertificateModel) {
            currSwipedDocumentWithCredential.value = documentWithCertificateModel
        }
    }

}
