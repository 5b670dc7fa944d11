/*
 * Confirm action for the delete sheet. It reads the current document from the State, passes it
 * with true to onDeleteConfirmed when one is present, and then dismisses the sheet.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.State
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class DeleteDocumentBottomSheetYesAction(
  private val dismiss: () -> Unit,
  private val docWithCertDelegate: State<DocumentWithCertificateModel?>,
  private val onDeleteConfirmed: (Boolean,
                                  DocumentWithCertificateModel) -> Unit
) :
  () -> Unit {
  override operator fun invoke() {
    val docWithCert =
      docWithCertDelegate.value
    if (docWithCert != null) {
      // true: delete and don't ask again.
      onDeleteConfirmed.invoke(true, docWithCert)
    }
    // Dismiss runs even when the State holds null, so the sheet still closes.
    dismiss()
  }
}
