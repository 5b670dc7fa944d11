/*
 * Logs the user out with the stored license, runs the caller's callback, then clears the loading
 * flag.
 */
package com.syvoto.mobile.igsmart.viewModel.profile

import android.content.Context

internal fun ProfileViewModel.logoutBody(context: Context, onCompleted: () -> Unit) {
  val licenseGuid = licenseRepository.readLicense(context)

  userRepository.logoutUserSync(context, licenseModel = licenseGuid)

  onCompleted()

  setLoading(false)
}
