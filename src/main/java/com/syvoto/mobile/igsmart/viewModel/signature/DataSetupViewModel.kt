package com.syvoto.mobile.igsmart.viewModel.signature

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.syvoto.mobile.igsmart.IgSmartApp
import com.syvoto.mobile.igsmart.db.repo.CredentialRepository
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.generics.repo.TmpFilesRepo
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

class DataSetupViewModel(
    application: Application,
    val userRepository: UserRepository,
    private val credentialRepository: CredentialRepository,
    private val signatureMaskRepository: SignatureMaskRepository,
    val fileRepository: FileRepo
) : IgSmartBaseViewModel(application) {

    val snapshotList = mutableStateListOf<File>()

    val credentialState: MutableState<CredentialModel?> = mutableStateOf(null)
    val maskUriState: MutableState<Uri?> = mutableStateOf(null)
    val maskTypeState: MutableState<MaskType?> = mutableStateOf(null)
    val signatureBitmap: MutableState<Bitmap?> = mutableStateOf(null)

    private var dataJob: Job? = null

    /**
     * Recupera il Certificato con il quale eseguire l'operazione di firma dall'intent di avvio dell'Activity
     *           Se non c'è, viene letto quello di default
     * @param context ComponentActivity
     * @param startIntent Intent
     * @return CredentialModel or null
     */
    suspend fun getCredentialToSign(context: ComponentActivity, startIntent: Intent?): CredentialModel? {
        // With no start intent this returns null without reading the default. The default is read
        // only when an intent exists but has no CredentialModel under "CERTIFICATE_KEY".
        val credI = if (startIntent != null) {
            // Plain let, not ?.let: missing extras or an extra of another type give null, which
            // falls through to the default lookup.
            startIntent.extras?.get("CERTIFICATE_KEY").let {
                if (it is CredentialModel) it
                else null
            } ?: run {
                // A missing user id is passed on as an empty string instead of skipping the
                // lookup.
                credentialRepository.getDefaultCredentialForUser(context, userRepository.getUserId(context) ?: "")
            }
        } else {
            null
        }
        return credI
    }

    /**
     * Recupera il Bitmap della maschera di firma con il quale eseguire l'operazione di firma dall'intent di avvio dell'Activity
     *           Se non c'è, viene letto quello di default
     * @param context ComponentActivity
     * @param startIntent Intent
     * @return Uri or null
     */
    suspend fun getSignatureMaskBitmapUri(context: ComponentActivity, startIntent: Intent?): Uri? {
        // Same rule as the credential: a null intent gives null, and a missing or non-Uri extra
        // falls back to the default mask.
        val bitmapUriI = if (startIntent != null) {
            startIntent.extras?.get("MASK_URI_KEY").let {
                if (it is Uri) it
                else null
            } ?: run {
                signatureMaskRepository.getDefaultSignatureMaskBitmapUri(context, userRepository.getUserId(context) ?: "")
            }
        } else {
            null
        }
        return bitmapUriI
    }

    /**
     * Recupera il tipo di maschera di firma con il quale eseguire l'operazione di firma dall'intent di avvio dell'Activity
     *           Se non c'è, viene letto quello di default
     * @param context ComponentActivity
     * @param startIntent Intent
     * @return MaskType or null
     */
    suspend fun getSignatureMaskType(context: ComponentActivity, startIntent: Intent?): MaskType? {
        // Same rule, with a MaskType extra.
        val maskTypeI = if (startIntent != null) {
            startIntent.extras?.get("MASK_TYPE_KEY").let {
                if (it is MaskType) it
                else null
            } ?: run {
                signatureMaskRepository.getDefaultSignatureMaskType(context, userRepository.getUserId(context) ?: "")
            }
        } else {
            null
        }
        return maskTypeI
    }

    override fun onCleared() {
        if (dataJob?.isActive == true) {
            // job still running: cancel job
            dataJob?.cancel()
        }
        // Temporary files last only as long as this view model: the TmpFilesRepo subdirectory is
        // deleted asynchronously on clear.
        getApplication<IgSmartApp>().also {
            FileRepo.deleteFileAsync(it, FileRepo.getAppSubDir(it, TmpFilesRepo.INSTANCE))
        }
    }

    fun getDataFromStartIntent(context: BaseFileSignerActivity, onSuccess: () -> Unit) {
        // Only one load at a time. A job still running, or cancelled but not yet finished, makes
        // this call a no-op, and its onSuccess is never invoked.
        if (dataJob != null && dataJob?.isCompleted == false) {
            //se un job è già in esecuzione non ne creo uno nuovo
            Log.d("DataSetupViewModel", "getDataFromStartIntent:  getDataFromIntentJob is already running!")
        } else {
            // Runs on the IO dispatcher in viewModelScope, so clearing the view model cancels it.
            this.dataJob = viewModelScope.launch(Dispatchers.IO) {
                getDataFromStartIntentBlock(context, this@DataSetupViewModel, onSuccess)
            }
            this.dataJob?.start()
        }
    }
}
