/*
 * Gathers the files to sign, the credential and the signature mask from the intent that launched
 * the signer activity, and stores them in the view model's state. Files come from the EXTRA_STREAM
 * of ACTION_SEND or ACTION_SEND_MULTIPLE, or from the data of ACTION_VIEW. If none of these opens
 * a file, a "DOCUMENT_KEY" extra is tried. Files are appended to snapshotList, so running this
 * again adds duplicates. At the end it either calls onDataExtracted or raises ERR-FIL-004.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.syvoto.mobile.igsmart.generics.repo.BitmapRepo
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity
import java.io.File

internal suspend fun getDataFromStartIntentBlock(
  intentReceiverActivity: BaseFileSignerActivity,
  viewModel: DataSetupViewModel,
  onDataExtracted: () -> Unit
) {
  val fileRepo = viewModel.fileRepository
  var fileToSign: List<File>? = null
  // Extract information from intent that started app
  val intentSentToSignerActivity: Intent? = intentReceiverActivity.intent
  intentSentToSignerActivity?.let {
    val action: String? = intentSentToSignerActivity.action
    when (action) {
      Intent.ACTION_SEND -> {
        @Suppress("DEPRECATION")
        val uri =
          intentSentToSignerActivity.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri

        val file = uri?.let { fileRepo.openFileFromUri(intentReceiverActivity, uri) }
        file?.let { fileToSign = listOf(file) }
      }
      Intent.ACTION_VIEW -> {
        val uri = intentSentToSignerActivity.data
        val file = fileRepo.openFileFromUri(intentReceiverActivity, uri)
        file?.let { fileToSign = listOf(file) }
      }
      Intent.ACTION_SEND_MULTIPLE -> {
        @Suppress("DEPRECATION")
        val uriList =
          intentSentToSignerActivity.getParcelableArrayListExtra<Parcelable?>(
            Intent.EXTRA_STREAM
          )?.filterIsInstance<Uri>()
        uriList?.let { uriListNotNull ->
          val files = mutableListOf<File>()
          uriListNotNull.forEach { uri ->
            fileRepo.openFileFromUri(intentReceiverActivity, uri)
              ?.let { it -> files.add(it) }
          }
          // An empty list becomes null so that the DOCUMENT_KEY fallback below still runs, for
          // example when two streams are sent and both fail to open.
          fileToSign = files.ifEmpty { null }
        }
      }
    }
    // File not still retrieved
    if (fileToSign == null) {
      val uri = intentSentToSignerActivity.extras?.get("DOCUMENT_KEY") as? Uri
      val file = uri?.let { fileRepo.openFileFromUri(intentReceiverActivity, it) }
      // If the fallback also fails, an empty list is stored rather than null, and the isEmpty
      // check below then rejects it.
      fileToSign = if (file != null) listOf(file) else mutableListOf()
    }
  }
  // fileToSign stays null only when the activity has no intent.
  fileToSign?.let { filePath -> viewModel.snapshotList.addAll(ArrayList(filePath)) }

  // Retrieve credential data
  viewModel.credentialState.value =
    viewModel.getCredentialToSign(intentReceiverActivity, intentSentToSignerActivity)

  // Retrieve custom mask data
  viewModel.maskTypeState.value =
    viewModel.getSignatureMaskType(intentReceiverActivity, intentSentToSignerActivity)
  val maskBitmapUri =
    viewModel.getSignatureMaskBitmapUri(intentReceiverActivity, intentSentToSignerActivity)
  viewModel.maskUriState.value = maskBitmapUri
  // A bitmap is loaded only when a mask Uri was found; otherwise the bitmap state is null.
  viewModel.signatureBitmap.value = maskBitmapUri?.let { BitmapRepo.openFromUri(it) }

  // test all data is retrieved without errors
  if (viewModel.snapshotList.isEmpty().not() && viewModel.credentialState.value != null
    && viewModel.maskTypeState.value != null
    && ((viewModel.signatureBitmap.value != null)
        || viewModel.maskTypeState.value !is MaskType.CustomImage)
  ) {

    // This is reached only with at least one file, a credential and a mask type; a loaded bitmap
    // is required only when the mask type is MaskType.CustomImage.
    onDataExtracted()
    // no file to sign -> end activity
  } else {
    // Any missing piece leads here, and pressing the dialog button finishes the callback activity.
    viewModel.setError(
      ErrorModel("ERR-FIL-004").onDialogButtonPressed { (viewModel.callback as BaseActivity).finish() })
  }
}
