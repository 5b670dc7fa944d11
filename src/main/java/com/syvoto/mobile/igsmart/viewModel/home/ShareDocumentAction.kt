/*
 * Opens a share chooser for a document's file: it resolves a shareable URI for the file, offers it
 * through a send intent plus a view intent shown as an extra chooser option, and starts the
 * chooser. Any exception, or no shareable URI, sets error ERR-FIL-001 instead.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import androidx.core.net.toFile

internal class ShareDocumentAction(
    private val documentWithCertificate: DocumentWithCertificateModel,
    private val viewModel: HomeViewModel,
    private val activity: BaseActivity
) {
    suspend operator fun invoke() {
        val tag = "HomeViewModel"
        var shared = false
        try {
            val file =
                (
                    Uri.parse(documentWithCertificate.document.uri)
                ).toFile()
            val fileType = if (FileRepo.isPdf(file)) "application/pdf" else "*/*"
            viewModel.contentProviderRepository.getUriForSharing(file, activity.application)?.let {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = fileType
                sendIntent.putExtra(Intent.EXTRA_STREAM, it)
                // Read permission on the content URI is granted to whichever app receives the
                // intent.
                sendIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val viewIntent = Intent()
                viewIntent.action = Intent.ACTION_VIEW
                viewIntent.setDataAndType(it, fileType)
                viewIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val chooser = Intent.createChooser(sendIntent, activity.getString(R.string.share_file_panel_title))
                chooser.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                chooser.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.share_file_panel_title))
                // The view intent appears in the chooser alongside the send targets.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(viewIntent))
                // EXTRA_EXCLUDE_COMPONENTS is only honoured from API 24, so the components
                // returned by getSignComponents are excluded only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    chooser.putExtra(
                        Intent.EXTRA_EXCLUDE_COMPONENTS,
                        viewModel.getSignComponents(FileRepo.isPdf(file), activity.applicationContext)
                    )
                }
                activity.startActivity(chooser)
                // Set only after the chooser starts, so a throw from startActivity still reports
                // the error.
                shared = true
            }
        } catch (e: Exception) {
            Log.d(tag, "shareDocument: ", e)
        }
        if (!shared) viewModel.setError(ErrorModel("ERR-FIL-001"))
    }
}
