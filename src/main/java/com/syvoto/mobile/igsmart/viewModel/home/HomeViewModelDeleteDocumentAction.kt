/*
 * Deletes a document for the logged-in user through the document repository, then deletes its
 * file, and sets error ERR-1000 if either step fails or throws. On success it may store the
 * ask-before-remove flag, and it removes the document from the view model's grouped documents
 * state.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import android.net.Uri
import android.util.Log
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import com.syvoto.mobile.igsmart.model.ErrorModel
import androidx.core.net.toFile

internal class HomeViewModelDeleteDocumentAction(
    private val documentWithCertificate: DocumentWithCertificateModel,
    private val viewModel: HomeViewModel,
    private val context: Context,
    private val dontAskAgain: Boolean?
) {
    suspend operator fun invoke() {
        var deleteResult = false
        val tag = "HomeViewModel"
        try {
            val model = documentWithCertificate.document
            val logged = viewModel.userRepository.getLoggedUserSync(context)
            val careFolder = logged?.userId ?: ""
            deleteResult = viewModel.documentRepository.removeDocument(
                context, careFolder,
                model
            )
            // The file is deleted only after the repository removal succeeds; toFile throws on a
            // non-file URI, which the catch turns into a failure.
            if (deleteResult) deleteResult = Uri.parse(model.uri).toFile().delete()
        } catch (e: Exception) {
            Log.d(tag, "deleteDocument: ", e)
        }
        if (!deleteResult) {
            val errorModel = ErrorModel("ERR-1000")
            viewModel.setError(errorModel)
        } else {
            // Only an explicit true stores the flag; null and false skip it.
            if (dontAskAgain == true) viewModel.userRepository.setAskBeforeRemoveDocumentFlag(
                context,
                true
            )
            val documents = viewModel.documentsFlow
            // Retry until no concurrent update replaced the value in between
            while (true) {
                val oldValue = documents.value
                // Flattening groups [5, 3] and [2] and deleting id 3 gives [5, 2], which is
                // re-sorted by descending id and regrouped; an absent id leaves the list
                // unchanged.
                val newQueue = ArrayList(oldValue.entries.flatMap { it.value })
                val index = newQueue.indexOfFirst {
                    it.document.id == documentWithCertificate.document.id
                }
                if (index >= 0) newQueue.removeAt(index)
                if (documents.compareAndSet(oldValue,
                        viewModel.groupDocumentsByDate(
                            newQueue.sortedByDescending { it.document.id }, context
                        ))
                ) {
                    break
                }
            }
        }
    }
}
