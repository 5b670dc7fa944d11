package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class DocumentClick(private val activity: HomeActivity) : Function1<DocumentWithCertificateModel, Unit> {
    override fun invoke(documentWithCertificateModel: DocumentWithCertificateModel) {
        // Opens the tapped document through the home view model's chooser (view or send).
        activity.homeViewModel.shareDocument(activity, documentWithCertificateModel)
    }

}
