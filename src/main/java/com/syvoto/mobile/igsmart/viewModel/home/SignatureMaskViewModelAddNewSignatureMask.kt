/*
 * Saves the picture at bitmapFileUri as a new signature mask for the logged user and shows it.
 * Both a default credential and a user id are required; without either, an error is reported and
 * nothing is stored. The stored entity is converted with the credential, appended to
 * signatureMasksFlow, then selected by its row id. Loading is cleared on every path.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import android.net.Uri
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.ErrorModel
import java.util.ArrayList
import kotlinx.coroutines.flow.update

internal suspend fun SignatureMaskViewModel.addNewSignatureMask(
    getDefaultCredential: suspend () -> CredentialModel?, context: Context, bitmapFileUri: Uri
) {
    val defaultCredential = getDefaultCredential()
    val loggedUserId: String? = userRepository.getUserId(context)

    if (defaultCredential == null || loggedUserId == null) {
        setError(ErrorModel("ERR-BMP-008"))
        setLoading(false)
        return
    }

    // mask type id used for masks made from a picture
    val newEntity = SignatureMaskRepository.addOrUpdateSignatureMask(
        context, loggedUserId, 2000L, bitmapFileUri, false
    )

    if (newEntity == null) {
        setError(ErrorModel("ERR-BMP-007"))
    } else {
        val newSignatureMask = toSignatureMaskModel(newEntity, context, defaultCredential)
        // A new list of copied items replaces the flow's value rather than the current list being
        // changed in place.
        signatureMasksFlow.update { list ->
            val copy = ArrayList(list)
            copy.add(newSignatureMask)
            copy.map { it.copy() }
        }
        setSelectedSignatureMaskWithId(context, newEntity.rowId)
    }

    setLoading(false)
}
