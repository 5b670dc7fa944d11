/*
 * Signs the document chosen in the file-signer activity with its credential and a SAD token, then
 * saves the signed bytes and passes the file back to that activity. PAdES signing goes through
 * signDocument, and CAdES signing goes through a CAdESSignatureEngine built over the selected
 * file. The resulting stream is written to the signed-documents app subdirectory. Each failure
 * path sets an error code and clears the loading state.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.bouncyCastle.signature.CAdESSignatureEngine
import com.syvoto.mobile.igsmart.generics.repo.SignedDocumentsRepo
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.FileExtension
import com.syvoto.mobile.igsmart.model.SignatureResultModel
import com.syvoto.mobile.igsmart.model.SignatureType
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity
import java.io.ByteArrayOutputStream
import java.util.Date

internal suspend fun BaseSignatureViewModel.applySignatures(activity: BaseActivity, sad: String) {
    setLoading(true)

    // This cast throws if callback2 is not a BaseFileSignerActivity.
    val fileToSignActivity = callback2 as BaseFileSignerActivity
    val credentialModel = fileToSignActivity.credentialModel

    // A missing credential stops here with ERR-CER-001, and loading is cleared so the UI is not
    // left spinning.
    if (credentialModel == null) {
        setError(ErrorModel("ERR-CER-001"))
        setLoading(false)
        return
    }

    var signatureResult: ByteArrayOutputStream?
    when (selectedSignatureType.value) {
        // A non-null result that is not a ByteArrayOutputStream would throw at this cast.
        SignatureType.PAdES -> signatureResult = signDocument(activity, credentialModel, sad) as ByteArrayOutputStream?
        SignatureType.CAdES -> {
            val selectedFile = fileToSignActivity.selectedFile
            if (selectedFile == null) {
                setError(ErrorModel("ERR-DOC-001"))
                setLoading(false)
                return
            } else {
                // Exceptions from building the engine or from signing become null, which surfaces
                // below as ERR-SIG-103.
                signatureResult = try {
                    val signatureEngine = CAdESSignatureEngine(selectedFile, credentialModel.certificateList, credentialModel, sad, fileToSignActivity)
                    signatureEngine.sign()
                } catch (e: Exception) {
                    // Log the failure locally and report it to Crashlytics
                    Log.e("Utils", "logOnFirebase: " + e.toString(), e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    null
                }
            }
        }
        else -> signatureResult = null
    }

    // signedFile is null when signing produced nothing, or when the selected file has become null
    // since signing.
    val signedFile = if (signatureResult != null) {
        val selectedFile = fileToSignActivity.selectedFile
        selectedFile?.let {
            // PAdES example: "report.pdf" becomes "report <signed suffix>" plus the PDF extension,
            // and a name without a dot keeps all of it. CAdES keeps the full name, so "report.pdf"
            // gets the P7M extension appended after ".pdf".
            val newFileName =
                    if (selectedSignatureType.value == SignatureType.PAdES) {
                        "${selectedFile.name.substringBeforeLast(".")} ${activity.getString(R.string.document_signed_suffix)}${FileExtension.PDF.dottedExtension}"
                    } else {
                        "${selectedFile.name}${FileExtension.P7M.dottedExtension}"
                    }

            fileRepo.createNewFileWithContents(activity, newFileName, fileRepo.getAppSubDir(activity, SignedDocumentsRepo.INSTANCE),
                    signatureResult.toByteArray())
        }
    } else {
        null
    }

    if (signedFile != null) {
        fileToSignActivity.onSignatureResult(SignatureResultModel(signedFile, Date(), credentialModel.credentialId))
    } else {
        // One code covers every signing or saving failure that reaches this point.
        setError(ErrorModel("ERR-SIG-103"))
        setLoading(false)
    }
}
