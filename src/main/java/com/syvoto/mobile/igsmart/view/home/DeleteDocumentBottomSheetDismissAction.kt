/*
 * Dismiss callback that posts null to the view model's events LiveData, which clears the current
 * event for observers.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.viewModel.home.HomeViewModel

internal class DeleteDocumentBottomSheetDismissAction
  (private val homeViewModel: HomeViewModel) : () -> Unit {
  override operator fun invoke() {
    // clear the pending event
    homeViewModel.eventsLiveData.postValue(null)
  }
}
