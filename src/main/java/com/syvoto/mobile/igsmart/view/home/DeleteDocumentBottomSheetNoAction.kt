package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.State
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class DeleteDocumentBottomSheetNoAction(
  private val dismiss: () -> Unit,
  private val docWithCertDelegate: State<DocumentWithCertificateModel?>,
  private val onDeleteConfirmed: (Boolean,
                                  DocumentWithCertificateModel) -> Unit
) :
  () -> Unit {
  override operator fun invoke() {
    val docWithCert =
      docWithCertDelegate.value
    // With no document set, the callback is skipped but the sheet still closes.
    if (docWithCert != null) {
      // false: delete and keep asking next time; the yes action (delete and don't ask again) passes true.
      onDeleteConfirmed.invoke(false, docWithCert)
    }
    dismiss()
  }
}
