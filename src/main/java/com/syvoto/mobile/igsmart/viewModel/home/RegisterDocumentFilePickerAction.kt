/*
 * Checks the extension of a picked file and hands the URI to the caller's callback, with a flag
 * that is true for PDF files, or sets error ERR-FIL-002 when no extension can be read. Loading is
 * shown while this runs; a null URI only switches it on and off.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.net.Uri
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.FileExtension
import com.syvoto.mobile.igsmart.view.BaseActivity

internal class RegisterDocumentFilePickerAction(
    private val viewModel: HomeViewModel,
    private val fileUri: Uri?,
    private val activity: BaseActivity,
    private val onFileChosen: (Uri, Boolean) -> Unit
) {
    suspend operator fun invoke() {
        viewModel.setLoading(true)
        fileUri?.let {
            val ext =
                FileRepo.getFileExtensionFromUri(
                    activity,
                    it
                )
            if (ext != null) {
                onFileChosen(
                    fileUri,
                    ext == FileExtension.PDF.extension
                )
            } else {
                viewModel.setError(ErrorModel("ERR-FIL-002"))
            }
        }
        viewModel.setLoading(false)
    }
}
