/*
 * Ignores the document model it gets, so it can fill a card callback slot that needs no behaviour.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal object SwipableAndExpandibleDocumentCardEmptyAction4 : (DocumentWithCertificateModel) -> Unit {
    override fun invoke(model: DocumentWithCertificateModel) {
    }
}
