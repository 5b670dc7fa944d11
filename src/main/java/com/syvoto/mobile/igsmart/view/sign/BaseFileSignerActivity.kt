/*
 * Base activity for screens that sign a file. They may be opened by another app's share or view
 * intent or from inside this app. On creation it registers an activity-result launcher with the
 * signature view model, then routes the start intent. For share or view intents from outside the
 * app, it initialises the app and either sends a logged-out user to LoginActivity with the
 * original intent attached, or lets dataViewModel extract the file data. Any other intent goes
 * straight to extraction. onStart repeats the extraction when the user is logged in and no file is
 * loaded. Signature errors appear through SignatureErrorAlert, and results are forwarded to
 * onSignatureSuccess.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.syvoto.mobile.igsmart.R
import callback.AuthResultCallback
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import contract.ResultContract
import com.syvoto.mobile.igsmart.generics.AppInitializer
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.SignatureResultModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.auth.AuthDialogState
import com.syvoto.mobile.igsmart.view.auth.LoginActivity
import com.syvoto.mobile.igsmart.view.common.dialog.AlertOkButtonLambda
import com.syvoto.mobile.igsmart.viewModel.signature.BaseSignatureViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.DataSetupViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.SignatureResultListener
import com.syvoto.mobile.igsmart.viewModel.signature.SignedDocumentViewModel
import java.io.File

/**
 * Subclasses supply signatureViewModel, onDataExtractedFromIntent and onSignatureSuccess, which
 * onSignatureResult hands the result to.
 */
abstract class BaseFileSignerActivity: BaseActivity(), SignatureResultListener {

    abstract val signatureViewModel: BaseSignatureViewModel
    /**
     * Both shared view models are created lazily on first access with this activity as owner, so
     * nothing touches them before the activity exists.
     */
    val dataViewModel: DataSetupViewModel by lazy {
        createViewModel(this, DataSetupViewModel::class.java)
    }
    protected val signedDocumentViewModel: SignedDocumentViewModel by lazy {
        createViewModel(this, SignedDocumentViewModel::class.java)
    }

    /**
     * Called from the onSuccess callback once dataViewModel has pulled the data from the start
     * intent, possibly more than once across onCreate and onStart.
     */
    abstract fun onDataExtractedFromIntent()

    abstract fun onSignatureSuccess(result: SignatureResultModel)

    /**
     * Runs from onCreate, which matters because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    open fun handleIncomingIntent() {
        signatureViewModel.setNavigator(
            registerForActivityResult(
                ResultContract(1),
                AuthResultCallback(AuthDialogState.failure, signatureViewModel, this, signatureViewModel)
            )
        )

        val intent = this.intent
        val action = intent.action

        if (action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE || action == Intent.ACTION_VIEW) {
            // Handle external intent: make sure the app is initialized first
            AppInitializer.initializeApp(applicationContext)

            // Without a logged-in user the file is not read here; the intent travels to
            // LoginActivity under the FILE_SIGNER_EXTERNAL_INTENT extra instead.
            if (!dataViewModel.userRepository.isLogged(context = this)) {
                // Capture incoming intent before login
                val capturedIntent = intent

                // Redirect to LoginActivity, passing the external intent along as an extra
                val loginIntent = Intent(this, LoginActivity::class.java).apply {
                    // CLEAR_TASK with NEW_TASK clears the current task, including this activity,
                    // so LoginActivity becomes the task's root.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    // Pass the original intent along
                    capturedIntent?.let { putExtra("FILE_SIGNER_EXTERNAL_INTENT", it) }
                }
                startActivity(loginIntent)
            } else {
                // Already logged in: let dataViewModel pull the data from the activity intent
                dataViewModel.getDataFromStartIntent(
                    context = this@BaseFileSignerActivity,
                    onSuccess = { onDataExtractedFromIntent() }
                )
            }
        } else {
            // Not an external send or view intent
            dataViewModel.getDataFromStartIntent(
                context = this@BaseFileSignerActivity,
                onSuccess = { onDataExtractedFromIntent() }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIncomingIntent()
    }

    /**
     * Final so subclasses cannot bypass this reload. It also runs after a return from login or
     * from the background. On a first launch it can run right after handleIncomingIntent's own
     * extraction if snapshotList is still empty then.
     */
    final override fun onStart() {
        super.onStart()
        // Load the data if logged in and no file has been loaded yet
        if (UserRepository.isLogged(this) && selectedFile == null) {
            dataViewModel.getDataFromStartIntent(
                context = this@BaseFileSignerActivity,
                onSuccess = { onDataExtractedFromIntent() }
            )
        }
    }

    /**
     * Shows a dialog whenever errorState holds an error. Recomposition hides it again once
     * setError(null) clears the state.
     */
    @Composable
    fun SignatureErrorAlert(
        onConfirmClick: () -> Unit = {}
    ) {
        val context = LocalContext.current
        val error by signatureViewModel.errorState.collectAsState()
        if (error != null) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton =  {
                    TextButton(
                        onClick = {
                            // Call the callback if any exists
                            signatureViewModel.errorState.value?.onDialogButtonPressed?.invoke()
                            signatureViewModel.setError(null)
                            onConfirmClick()
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        AlertOkButtonLambda(this)
                    }
                },
                dismissButton = {},
                title = {
                    Text(error?.customTitle ?: stringResource(R.string.error_generic_title))
                },
                text = {
                    Text(text = error?.getMessage(context) ?: "")
                }
            )
        }
    }

    /**
     * Null while credentialState is null.
     */
    val credentialModel: CredentialModel?
        get() = dataViewModel.credentialState.value

    /**
     * The first entry of snapshotList, or null when the list is empty; onStart treats null as "no
     * file loaded yet".
     */
    val selectedFile: File?
        get() = dataViewModel.snapshotList.firstOrNull()

    /**
     * Final, so every subclass receives signature results only through onSignatureSuccess.
     */
    final override fun onSignatureResult(signatureResultModel: SignatureResultModel) {
        onSignatureSuccess(signatureResultModel)
    }
}
