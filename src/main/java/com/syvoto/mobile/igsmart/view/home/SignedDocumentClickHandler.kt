/*
 * Forwards each invocation to the home view model's deleteDocument, passing the activity, the
 * document and the Boolean flag.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

class SignedDocumentClickHandler(
    private val activity: HomeActivity
) : (Boolean, DocumentWithCertificateModel) -> Unit {
    override fun invoke(flag: Boolean, document: DocumentWithCertificateModel) {
        activity.homeViewModel.deleteDocument(activity, document, flag)
    }
}
