/*
 * Handles a card click. When expansion is allowed, it flips the shared isExpanded state, for
 * example from false to true. It then always passes the document on to onCardClicked, so the
 * callback sees the new value.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.MutableState

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class SwipableDocumentCardClickHandler(
    private val canBeExpanded: Boolean,
    private val onCardClicked: Function1<DocumentWithCertificateModel, Unit>,
    private val isExpanded: MutableState<Boolean>
) : Function1<DocumentWithCertificateModel, Unit> {
    override fun invoke(documentWithCredential: DocumentWithCertificateModel) {
        if (canBeExpanded) {
            isExpanded.value =  !isExpanded.value
        }
        onCardClicked(documentWithCredential)
    }
}
