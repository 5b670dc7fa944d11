/*
 * Calls SignatureImageSwipeableCard again with the same captured values and ignores the Int it
 * receives; the arguments follow the callee's own order, with composer placed before
 * signatureImage, canBeSwiped and isTheCurrentSwipedItem.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.j_2

import com.syvoto.mobile.igsmart.model.SignatureMaskModel

internal class SignatureImageSwipeableCardUpdate(
    private val itemIndex: Int,
    private val itemsInSection: Int,
    private val signatureImage: SignatureMaskModel,
    private val onCardClicked: (SignatureMaskModel) -> Unit,
    private val canBeSwiped: Boolean,
    private val isTheCurrentSwipedItem: Boolean,
    private val onSwiped: (SignatureMaskModel) -> Unit,
    private val onShare: (SignatureMaskModel) -> Unit,
    private val onDelete: (SignatureMaskModel) -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : (j_2, Int) -> Unit {
    /**
     * Bit 0 of changedFlags is set before d_2.a0 sees it, so 0x30 becomes 0x31; defaultFlags
     * passes through unchanged.
     */
    override fun invoke(composer: j_2, unused: Int) = SignatureImageSwipeableCard(
        itemIndex,
        itemsInSection,
        androidx.compose.runtime.d_2.a0(changedFlags or 1),
        defaultFlags,
        onCardClicked,
        onSwiped,
        onShare,
        onDelete,
        composer,
        signatureImage,
        canBeSwiped,
        isTheCurrentSwipedItem
    )
}
