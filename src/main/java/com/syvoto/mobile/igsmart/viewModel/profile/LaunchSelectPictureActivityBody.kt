/*
 * Launches the profile picture picker for the logged-in user, writing to a per-user file in the
 * profile picture subdirectory.
 */
package com.syvoto.mobile.igsmart.viewModel.profile

import android.content.Context

import com.syvoto.mobile.igsmart.db.entities.UserEntity
import com.syvoto.mobile.igsmart.generics.repo.ProfilePictureRepo
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.view.photo.SelectPictureContract
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

internal fun ProfileViewModel.launchSelectPictureActivityBody(context: Context) {
  var valid = false

  val loggedUser: UserEntity? = userRepository.getLoggedUserSync(context)
  if (loggedUser != null) {
    val launcher = this.pictureLauncher
    if (launcher != null) {
      val subDir = FileRepo.getAppSubDir(context, ProfilePictureRepo.INSTANCE)
      // The same user id always maps to the same filename.
      val filename = "profile_pic_${loggedUser.userId.hashCode()}.png"

      val input = SelectPictureContract
        .Input(subDir, filename, false)

      launcher.launch(input)

      valid = true
    }
  }

  // Reached when no user is logged in or the launcher is unset; the app logs out and restarts, and
  // loading is cleared only on this path.
  if (!valid) {
    IgSmartBaseViewModel.logoutAndRestart(context, true)
    setLoading(false)
  }
}
