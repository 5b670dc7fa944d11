/*
 * Accepts a signature model and ignores it, so it serves as an empty callback.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.SignatureMaskModel

internal object SignatureMaskCardEmptyAction2 : (SignatureMaskModel) -> Unit {
    override fun invoke(model: SignatureMaskModel) {
    }
}
