/*
 * Packs a deleteDocumentBottomSheet call into a (Composer, Int) -> Unit object. It captures the
 * view model, the delete callback and the changed flags, so the sheet can be drawn again later
 * with the same arguments.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import com.syvoto.mobile.igsmart.viewModel.home.HomeViewModel

internal class DeleteDocumentBottomSheetContent(
  private val homeViewModel: HomeViewModel,
  private val onDeleteConfirmed: (Boolean,
                                  DocumentWithCertificateModel) -> Unit,
  private val changed: Int
) :
  (Composer, Int) -> Unit {
  override operator fun invoke(
    composer: Composer,
    force: Int
  ) {
    // changed or 1 sets the lowest bit of the flags passed on; for example, 4 becomes 5.
    DocumentBottomSheets.deleteDocumentBottomSheet(
      homeViewModel,
      onDeleteConfirmed,
      composer,
      changed or 1
    )
  }
}
