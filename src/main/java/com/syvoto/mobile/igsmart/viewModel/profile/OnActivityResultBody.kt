/*
 * Handles a picker result: opens the picked bitmap, stores its URI on the user and publishes the
 * bitmap to the state flow.
 */
package com.syvoto.mobile.igsmart.viewModel.profile

import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.generics.repo.BitmapRepo
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.BaseActivity
import com.syvoto.mobile.igsmart.view.photo.PhotoPickerBase
import com.syvoto.mobile.igsmart.view.photo.PictureSuccess

import kotlinx.coroutines.flow.update

internal suspend fun ProfileViewModel.onActivityResultBody(
  result: PhotoPickerBase,
  activity: BaseActivity
) {
  setLoading(true)

  // Any result other than PictureSuccess makes this cast throw ClassCastException.
  val uri = (result as PictureSuccess).bitmapFileUri

  val bitmap = BitmapRepo.openFromUri(uri)
  if (bitmap != null) {

    UserRepository.setUserProfilePictureUri(activity, uri)

    // Update the state
    userStateFlow.update { bitmap }

  } else {
    setError(ErrorModel("ERR-BMP-002"))
  }

  // Loading is cleared on both the success and the error path.
  setLoading(false)
}
