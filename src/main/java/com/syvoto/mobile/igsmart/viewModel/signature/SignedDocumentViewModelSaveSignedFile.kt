package com.syvoto.mobile.igsmart.viewModel.signature

import android.content.Context
import android.net.Uri
import com.syvoto.mobile.igsmart.model.SignatureResultModel

/**
 * Task done by the [SignedDocumentViewModel].
 *
 * Adds the signed file of a signature result to the stored documents.
 *
 * @property viewModel Reference to the "parent" viewmodel.
 * @property context Needed to save the file.
 */
internal class SignedDocumentViewModelSaveSignedFile(
    private val viewModel: SignedDocumentViewModel,
    private val context: Context,
    private val signatureResult: SignatureResultModel,
    private val onFileSaved: () -> Unit
) {
    /**
     * Saves the signed file.
     */
    suspend fun run() {
        viewModel.setLoading(true)

        // Without a stored user id the document is added under an empty user string.
        val user = viewModel.userRepository.getUserId(context) ?: ""
        viewModel.documentRepository.addDocument(
            context, user,
            Uri.fromFile(signatureResult.signedDocumentFile),
            signatureResult.signedDocumentFile.name,
            signatureResult.signDate,
            signatureResult.signCredentialId
        )

        // The callback runs only after addDocument returns, and loading is reset only after the
        // callback has run.
        onFileSaved.invoke()

        viewModel.setLoading(false)
    }
}
