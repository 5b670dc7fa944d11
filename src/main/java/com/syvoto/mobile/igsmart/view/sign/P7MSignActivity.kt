/*
 * Drives CAdES signing of the selected file on a full-screen page that shows only a centered
 * spinner and the signature error alert. Signing starts from onDataExtractedFromIntent, which
 * either launches CAdES signing or sets an error whose dialog button returns home. On success the
 * signed file is saved and the first snapshot is dropped. Signing runs again while snapshots
 * remain; otherwise the home screen opens and the activity finishes. handleIncomingIntent sets up
 * the callback and the progress observer before handing over to the base class.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.SignatureResultModel
import com.syvoto.mobile.igsmart.model.SignatureType
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.setPageContents
import com.syvoto.mobile.igsmart.view.home.DocumentBottomSheets
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.P7MSignatureViewModel

open class P7MSignActivity : BaseFileSignerActivity() {
    final override fun onDataExtractedFromIntent() {
        // also returns the non-null file, so the elvis branch runs only when no file is selected.
        selectedFile?.also { signatureViewModel.startSigningProcess(this, SignatureType.CAdES) }
            ?: signatureViewModel.setError(
                ErrorModel("ERR-FIL-002").onDialogButtonPressed { startActivity(DocumentBottomSheets.createHomeIntent(this)) }
            )
    }

    /**
     * Created on first access through the base activity's factory, then reused by every read of
     * the overriding property.
     */
    private val _signatureViewModel by lazy { createViewModel(this, P7MSignatureViewModel::class.java) }

    final override val signatureViewModel: P7MSignatureViewModel get() = _signatureViewModel
    final override fun getViewModels(): List<IgSmartBaseViewModel> = listOf(signatureViewModel, dataViewModel)

    @Composable
    private fun FullPageLoadingIndicator() {
        // Fills the screen inside big padding and centers the shared spinner content.
        Box(
            modifier = Modifier.fillMaxSize().padding(dimensionResource(R.dimen.padding_big)),
            contentAlignment = Alignment.Center,
            content = p7mSignContent
        )
    }

    override fun handleIncomingIntent() {
        // The activity receives the view model's callbacks; this and the observer below are set up
        // before the base handling runs.
        signatureViewModel.callback2 = this

        signatureViewModel.signingInProgressLiveData.observe(this) { signingInProgress ->
            if (signingInProgress == true) {
                onBackPressedDispatcher.onBackPressed()
                signatureViewModel.signingInProgressLiveData.postValue(false)
            }
        }

        super.handleIncomingIntent()
    }

    final override fun onSignatureSuccess(model: SignatureResultModel) {
        // With two snapshots, the first save leaves one and signing restarts; the second save
        // leaves none, so the home screen opens and this activity finishes.
        signedDocumentViewModel.saveSignedFile(this, model) {
            // Drop the file just signed and continue with the next one, if any
            dataViewModel.snapshotList.takeIf { it.isNotEmpty() }?.removeAt(0)
            if (dataViewModel.snapshotList.isNotEmpty()) onDataExtractedFromIntent() else {
                startActivity(DocumentBottomSheets.createHomeIntent(applicationContext))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setPageContents {
            FullPageLoadingIndicator()
            // Dismissing the error alert sends back navigation through the view model.
            SignatureErrorAlert {
                signatureViewModel.dispatchSafelyOnBackPressed(this@P7MSignActivity)
            }
        }
    }
}
