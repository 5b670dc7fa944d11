/*
 * Handles a document-details tap by passing the document to the home view model's shareDocument,
 * the same call the plain document tap makes.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class DocumentDetailsClick(private val activity: HomeActivity) : Function1<DocumentWithCertificateModel, Unit> {
    override fun invoke(documentWithCertificateModel: DocumentWithCertificateModel) {
        activity.homeViewModel.shareDocument(activity, documentWithCertificateModel)
    }

}
