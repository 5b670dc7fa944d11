/*
 * Holds the arguments for AddNewMaskCard, so the composable can be called again later as a
 * (Composer, Int) function.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.syvoto.mobile.igsmart.model.SignatureMaskModel

class AddNewMaskCardContent(
    val itemIndex: Int,
    val itemsInSection: Int,
    val signatureImage: SignatureMaskModel,
    val onCardClicked: (SignatureMaskModel) -> Unit,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The Int argument p2 is ignored. Instead, the stored changed value with its lowest bit
        // set goes through updateChangedFlags.
        AddNewMaskCard(itemIndex, itemsInSection, signatureImage, onCardClicked, p1, updateChangedFlags(changed or 0b0001))
    }
}
