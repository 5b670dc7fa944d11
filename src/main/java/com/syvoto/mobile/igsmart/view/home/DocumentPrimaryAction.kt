package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class DocumentPrimaryAction(private val activity: HomeActivity, private val context: Context) : Function1<DocumentWithCertificateModel, Unit> {
    override fun invoke(documentWithCertificateModel: DocumentWithCertificateModel) {
        // When confirmation is required, the document is only posted as pending and not deleted.
        // postValue delivers it later on the main thread.
        if (activity.homeViewModel.shouldAskBeforeRemoveDocument(context)) activity.homeViewModel.eventsLiveData.postValue(documentWithCertificateModel) else activity.homeViewModel.deleteDocument(context, documentWithCertificateModel, null)
    }

}
