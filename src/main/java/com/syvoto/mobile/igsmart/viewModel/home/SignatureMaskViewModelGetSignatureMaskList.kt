/*
 * Loads the logged user's signature masks and publishes them to signatureMasksFlow. When there are
 * fewer masks than the two default mask types, the missing defaults are inserted. Reloading is
 * then left to AddSignatureMaskInDbCallback instead of publishing here. Otherwise each entity is
 * converted with the credential, passed through setSelectedIfNotFound, and copies become the
 * flow's value.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import kotlinx.coroutines.flow.update

internal suspend fun SignatureMaskViewModel.runGetSignatureMaskList(
    context: Context, defaultCredential: CredentialModel,
) {
    val loggedUserId: String = userRepository.getUserId(context) ?: ""
    val masksEntityList = SignatureMaskRepository.getAllSignatureMasks(context, loggedUserId)

    // Example: one stored mask of either default type gives size 1 < 2, so only the other type is
    // inserted; a null or empty result inserts both.
    if (masksEntityList.isNullOrEmpty() || masksEntityList.size < listOf(
            MaskType.SubjectNameAndDate.SUBJECT_NAME_AND_DATE, MaskType.SubjectName.SUBJECT_NAME
        ).size
    ) {
        setLoading(true)
        val entityList = masksEntityList ?: emptyList()
        val currInDbMaskTypesId = entityList.map { it.typeId }
        val onCompleteCallback =
            AddSignatureMaskInDbCallback(this, context, defaultCredential)
        insertDefaultMasksListInDb(
            currInDbMaskTypesId, context, loggedUserId, onCompleteCallback
        )
        // insertDefaultMasksListInDb joins its insert job, so the callback has already run before
        // loading is cleared here.
        setLoading(false)
        return
    }

    val list = masksEntityList.map { entModel -> toSignatureMaskModel(entModel, context, defaultCredential) }
    val setSelectableListCopy = setSelectedIfNotFound(context, list)

    setSelectableListCopy.map { it.copy() }.also { copy ->
        signatureMasksFlow.update { copy }
    }
    setLoading(false)
}
