/*
 * Adapts a Boolean callback to onCardClicked, ignoring the Boolean and always passing the captured
 * signatureImage.
 */
package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.SignatureMaskModel

internal class SignatureSelectionClickHandler(
    private val onCardClicked: (SignatureMaskModel) -> Unit,
    private val signatureImage: SignatureMaskModel
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = onCardClicked(signatureImage)
}
