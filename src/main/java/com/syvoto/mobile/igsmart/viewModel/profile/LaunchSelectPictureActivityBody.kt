package com.syvoto.mobile.igsmart.viewModel.profile

import android.content.Context

import com.syvoto.mobile.igsmart.db.entities.UserEntity
import com.syvoto.mobile.igsmart.generics.repo.AppSubDir
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.view.photo.SelectPictureContract

/**
 * Without a logged user or a registered launcher nothing is launched, so the session is reset
 * instead.
 */
internal fun ProfileViewModel.launchSelectPictureActivityBody(context: Context) {
  var valid = false

  val loggedUser: UserEntity? = userRepository.getLoggedUserSync(context)
  if (loggedUser != null) {
    val launcher = this.pictureLauncher
    if (launcher != null) {
      val subDir = FileRepo.getAppSubDir(context, AppSubDir.PROFILE_PICTURES)
      // The same username always maps to the same filename.
      val filename = "profile_pic_${loggedUser.username.hashCode()}.png"

      val input = SelectPictureContract
        .Input(subDir, filename, false)

      launcher.launch(input)

      valid = true
    }
  }

  if (!valid) {
    logoutAndRestart(context, true)
    setLoading(false)
  }
}
