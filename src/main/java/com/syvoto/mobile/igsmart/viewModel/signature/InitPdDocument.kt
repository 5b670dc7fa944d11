package com.syvoto.mobile.igsmart.viewModel.signature

import android.util.Log

import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.home.DocumentBottomSheets
import com.tom_roush.pdfbox.pdmodel.PDDocument

import java.io.File

/**
 * This function asynchronously initializes and processes a PDF document,
 * sets up the necessary view model states, and handles any potential errors.
 *
 * @param userSelectedFile The PDF file selected by the user.
 * @param onCompleted The callback function to be executed once the document is fully loaded.
 * @param activity The activity context in which this function is called.
 */
suspend fun PDDocumentViewModel.initPdDocument(
    userSelectedFile: File,
    onCompleted: (PDDocument) -> Unit,
    activity: BaseActivity
) {
    try {
        // N.B. loading the file twice is on purpose, we need two instances (originalPdDocument and copyOfPdDocumentOnlyForRender)
        val originalPdDocument = PDDocument.load(userSelectedFile)
        val copyOfPdDocumentOnlyForRender = PDDocument.load(userSelectedFile)

        Log.d("PDDocumentHandlerVM", "initPdDocument: file=${userSelectedFile.path} originalPdDocument:$originalPdDocument copyOfPdDocumentOnlyForRender:$copyOfPdDocumentOnlyForRender")

        // Each state is set to null before the new document, so observers get a change even when
        // the new value equals the old one.
        val previousPrimaryDoc = primaryDocState.value
        val previousSecondaryDoc = secondaryDocState.value
        primaryDocState.value = null
        primaryDocState.value = originalPdDocument
        secondaryDocState.value = null
        secondaryDocState.value = copyOfPdDocumentOnlyForRender
        runCatching { previousPrimaryDoc?.close() }
        runCatching { previousSecondaryDoc?.close() }
        // The callback receives the original instance, never the render copy.
        onCompleted(originalPdDocument)
    } catch (e: Exception) {
        e.message?.let { Log.e("PDDocumentHandlerVM", it) }
        Log.e("PDDocumentHandlerVM", "createPdDocumentModel Exception: file=${userSelectedFile.path}")
        setError(ErrorModel("ERR-FIL-003").onDialogButtonPressed {
            activity.startActivity(DocumentBottomSheets.createHomeIntent(activity))
        })
    }
}
