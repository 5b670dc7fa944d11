/*
 * Loads the logged user's name, email and profile picture into live data and the state flow.
 */
package com.syvoto.mobile.igsmart.viewModel.profile

import android.content.Context
import android.graphics.Bitmap

import com.syvoto.mobile.igsmart.generics.repo.BitmapRepo

import kotlinx.coroutines.flow.update

internal suspend fun ProfileViewModel.retrieveUserDataBody(
  showLoadingDialog: Boolean,
  context: Context
) {
  if (showLoadingDialog) setLoading(true)

  val loggedUser = userRepository.getLoggedUser(context)

  // A null user posts null and a null first name posts an empty string; otherwise, for example,
  // first name Ana and last name Ruiz give "Ana Ruiz".
  nameLiveData.postValue(
    loggedUser?.run { if (this.firstName != null) "${this.firstName} ${this.lastName}" else "" }
  )

  emailLiveData.postValue(loggedUser?.email)

  val profilePicUri = userRepository.getUserProfilePictureUri(context)
  val profileImage: Bitmap? = profilePicUri?.let {
    BitmapRepo.openFromUri(it)
  }

  userStateFlow.update { profileImage }

  if (showLoadingDialog) setLoading(false)
}
