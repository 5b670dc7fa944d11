/*
 * Loads the logged-in user's documents, pairs them with credentials through the view model, sorts
 * them by descending id, groups them by date and publishes the result to documentsFlow.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context

internal class RetrieveUserDocumentsWithCredentialMapAction constructor(
    private val viewModel: HomeViewModel,
    private val context: Context
) {
    suspend operator fun invoke() {
        val loggedUser =
            viewModel.userRepository.getLoggedUserSync(context)
        val careFolder = loggedUser?.userId ?: ""
        // A null or empty result returns early, so documentsFlow keeps its previous value.
        val documents = viewModel.documentRepository.getUserDocuments(context, careFolder) ?: return
        if (documents.isEmpty()) return
        val newQueue = viewModel.associateDocumentsWithCredential(context, documents)
        val queue = newQueue.sortedByDescending { it.document.id }
        val groupedList = viewModel.groupDocumentsByDate(queue, context)
        // Retry until no concurrent update replaced the value in between
        while (true) {
            val oldValue = viewModel.documentsFlow.value
            // groupedList is computed once; retries only re-read the current value before writing
            // it.
            if (viewModel.documentsFlow.compareAndSet(oldValue,
                    groupedList
                )
            ) {
                break
            }
        }
    }
}
