/*
 * Records the most recently swiped signature mask in shared state, writing only when the mask
 * differs by equals from the current one.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.MutableState
import com.syvoto.mobile.igsmart.model.SignatureMaskModel

class SwipedSignatureMaskSelector(
    private val currSwipedItem: MutableState<SignatureMaskModel?>
) : (SignatureMaskModel) -> Unit {
    override fun invoke(mask: SignatureMaskModel) {
        if (currSwipedItem.value != mask) {
            currSwipedItem.value = mask
        }
    }
}
