/*
 * Function object that forwards each call to the wrapped dismiss function.
 */
package com.syvoto.mobile.igsmart.view.home

internal class DeleteDocumentBottomSheetDismissWrapper
  (private val dismiss: () -> Unit) : () -> Unit {
  override operator fun invoke() {
    dismiss()
  }
}
