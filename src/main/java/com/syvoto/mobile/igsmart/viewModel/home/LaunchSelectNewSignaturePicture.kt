/*
 * Starts picking or taking a picture for a new signature mask for the logged user. A file name is
 * built from the user id hash and the current time. It is passed, with the app's signature picture
 * directory, to the launcher held in googleSignInHelper. A missing user or a null launcher leads
 * to logout and restart.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import com.syvoto.mobile.igsmart.generics.repo.SignaturePictureRepo
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.view.photo.SelectPictureContract
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import java.util.Date

/**
 * launch SelectNewSignaturePictureActivity to select or take a picture
 *
 * @param context Android Context for DB access calling
 */

internal suspend fun SignatureMaskViewModel.launchSelectNewSignaturePictureActivityAsync(context: Context) {
    val loggedUser = userRepository.getLoggedUserSync(context)

    val launchedWithSuccess = if (loggedUser != null) {
        val userHash = loggedUser.userId.hashCode()
        val fileExtension = ".png"
        val fileDate: Long = Date().time

        // Example: a hash of -7 at time 1000 gives signature_mask_-7_1000.png, so names differ
        // between launches in different milliseconds.
        val fileName = "signature_mask_" + userHash +
                "_" + fileDate + fileExtension

        val launcher = googleSignInHelper
        if (launcher != null) {
            val appSubDir = FileRepo.getAppSubDir(context, SignaturePictureRepo.INSTANCE)
            launcher.launch(SelectPictureContract.Input(appSubDir, fileName, true))
            true
        } else false
    } else false


    // Loading is cleared here only on failure; on success it is left as it is.
    if (!launchedWithSuccess) {
        IgSmartBaseViewModel.logoutAndRestart(context, true)
        setLoading(false)
    }
}
