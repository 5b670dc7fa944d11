/*
 * Deletes the stored profile picture file, forgets its URI and publishes null, reporting
 * ERR-FIL-005 otherwise.
 */
package com.syvoto.mobile.igsmart.viewModel.profile

import android.content.Context

import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.model.ErrorModel

import kotlinx.coroutines.flow.update

internal suspend fun ProfileViewModel.removeProfilePictureBody(context: Context) {

  var valid = false

  val picURI = userRepository.getUserProfilePictureUri(context)
  if (picURI != null) {
    val deleted = FileRepo.deleteFileFromUri(picURI)
    if (deleted) {
      userRepository.removeProfilePictureUri(context)
      // send null, no image
      userStateFlow.update { null }

      valid = true
    }
  }

  // Reached when no URI is stored or the deletion fails; in the latter case the stored URI is
  // kept.
  if (!valid) {
    setError(ErrorModel("ERR-FIL-005"))
  }

  setLoading(false)
}
