package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * This function insert the default masks to the DB, if they are not present yet in current user record.
 * @param currInDbMaskTypesId the list of mask types that are present in DB
 * @param context Android Context for DB access calling
 * @param userId the user that is logged and is trying to read the masks
 * @param onComplete called with a Boolean value to signify if the operation was successful or not
 */
internal suspend fun insertDefaultMasksListInDb(
    currInDbMaskTypesId: List<Long>,
    context: Context,
    userId: String,
    onComplete: (Boolean) -> Unit
) = coroutineScope {
    val job = launch {
        val emptyMaskTypesIdsDef = listOf(MaskType.SubjectNameAndDate.SUBJECT_NAME_AND_DATE, MaskType.SubjectName.SUBJECT_NAME)

        val emptyMaskTypesId = mutableListOf<MaskType>()
        // Keeps only the default types whose id is not already stored.
        for (typeId in emptyMaskTypesIdsDef) {
            if (!currInDbMaskTypesId.contains(typeId.value)) {
                emptyMaskTypesId += typeId
            }
        }

        var anyErrorTriggered = currInDbMaskTypesId.isEmpty() && emptyMaskTypesId.isEmpty()

        // Stops at the first failed insert, and earlier inserts stay in the DB. If
        // SubjectNameAndDate is stored and SubjectName fails, onComplete gets false and one row
        // remains.
        for (itemSelected in emptyMaskTypesId) {
            if (anyErrorTriggered) break

            val insertedMaskEntity = SignatureMaskRepository.addOrUpdateSignatureMask(
                context, userId, itemSelected.value, null, false
            )
            anyErrorTriggered = insertedMaskEntity == null
        }
        val result = !anyErrorTriggered
        // Runs inside the launched job, before this function returns.
        onComplete(result)
    }
    job.join()
}
