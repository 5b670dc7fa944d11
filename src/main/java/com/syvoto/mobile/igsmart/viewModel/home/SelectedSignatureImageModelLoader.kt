package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.model.SignatureMaskModel

/**
 * Loads the default signature mask of the logged user from the DB
 */
internal suspend fun SignatureMaskViewModel.loadDefaultSignatureMask(context: Context): SignatureMaskModel? {
    // With no logged user the lookup still runs; it does not return early.
    val loggedUserId: String = userRepository.getUserId(context) ?: ""

    return SignatureMaskRepository.getDefaultSignatureMask(context, loggedUserId)
}
