/*
 * Accepts a SignatureMaskModel and does nothing, for callers that need a callback.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.SignatureMaskModel

internal object NoOpSignatureMaskCallback : (SignatureMaskModel) -> Unit {
    override fun invoke(model: SignatureMaskModel) = Unit
}
