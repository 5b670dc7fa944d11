/*
 * Selects the given mask by its id and reports ERR-BMP-006 when setSelectedSignatureMaskWithId
 * returns false, leaving the loading state untouched.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.SignatureMaskModel

internal suspend fun SignatureMaskViewModel.setSelectedSignatureMaskAndReport(
    context: Context, signatureMaskModel: SignatureMaskModel,
) {
    val dbWriteResult = setSelectedSignatureMaskWithId(context, signatureMaskModel.id)
    if (!dbWriteResult) setError(ErrorModel("ERR-BMP-006"))
}
