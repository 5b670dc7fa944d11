/*
 * Bundles a card-click callback with its SignatureMaskModel, so the click can be passed on as an
 * action with no arguments.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.SignatureMaskModel

class AddNewMaskCardClick(
    val onCardClicked: (SignatureMaskModel) -> Unit,
    val signatureImage: SignatureMaskModel,
) : () -> Unit {
    override fun invoke() {
        onCardClicked(signatureImage)
    }
}
