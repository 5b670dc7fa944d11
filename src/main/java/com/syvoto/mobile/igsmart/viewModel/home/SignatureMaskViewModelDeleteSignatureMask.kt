/*
 * Removes a signature mask from the DB, then its picture file, then the shown list. Default masks
 * are refused with an error. If the mask is selected, the first list item is selected before
 * deleting, and a failure there stops before anything is removed.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import java.util.ArrayList

internal suspend fun SignatureMaskViewModel.runDeleteSignatureMask(
    context: Context, signatureMaskModel: SignatureMaskModel,
) {
    setLoading(true)
    if (signatureMaskModel.isDefault) {
        setError(ErrorModel("ERR-SIG-005"))
        setLoading(false)
        return
    }

    // The position is read before any change so the same index can be removed from the copied list
    // below.
    val itemPosition = signatureMasksFlow.value.indexOf(signatureMaskModel)

    var selectWithSuccess = true
    if (signatureMaskModel.isSelected) {
        val firstItemId = signatureMasksFlow.value.first().id
        selectWithSuccess = setSelectedSignatureMaskWithId(context, firstItemId)
    }

    if (!selectWithSuccess) {
        setError(ErrorModel("ERR-SIG-005"))
        setLoading(false)
        return
    }

    val deleteResult =
        signatureMaskRepository.deleteSignatureMask(context, signatureMaskModel.id)

    if (deleteResult) {
        val bitmapUri = signatureMaskModel.bitmapUri
        // The list entry is dropped only when both the DB row and the file are gone; a null bitmap
        // URI gives ERR-FIL-005 and the entry stays.
        if (bitmapUri != null && FileRepo.deleteFileFromUri(bitmapUri)) {
            val masksListCopy = ArrayList(signatureMasksFlow.value.map { it.copy() })
            masksListCopy.removeAt(itemPosition)
            signatureMasksFlow.value = masksListCopy
        } else {
            setError(ErrorModel("ERR-FIL-005"))
        }
    } else {
        setError(ErrorModel("ERR-SIG-005"))
    }
    setLoading(false)
}
