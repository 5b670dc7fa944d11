/*
 * Packs every argument of one SignatureMaskCard call into an object that runs as a (Composer, Int)
 * function. invoke forwards each stored value and passes in the composer it is given, so every run
 * draws the same card with the same callbacks.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.syvoto.mobile.igsmart.model.SignatureMaskModel

internal class SignatureMaskCardComposable(
    private val itemIndex: Int,
    private val itemsInSection: Int,
    private val signatureImage: SignatureMaskModel,
    private val canBeSwiped: Boolean,
    private val isTheCurrentSwipedItem: Boolean,
    private val onCardClicked: (SignatureMaskModel) -> Unit,
    private val onSwiped: (SignatureMaskModel) -> Unit,
    private val onShare: (SignatureMaskModel) -> Unit,
    private val onDelete: (SignatureMaskModel) -> Unit,
    private val `$changed`: Int,
    private val `$default`: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The changed parameter is not read. The stored `$changed` gets bit 0 forced on before
     * updateChangedFlags, so a stored 4 becomes 5. `$default` is passed as stored.
     */
    override fun invoke(composer: Composer, changed: Int) {
        SignatureMaskCard(
            itemIndex = itemIndex,
            itemsInSection = itemsInSection,
            signatureImage = signatureImage,
            canBeSwiped = canBeSwiped,
            isTheCurrentSwipedItem = isTheCurrentSwipedItem,
            onCardClicked = onCardClicked,
            `$composer` = composer,
            `$changed` = updateChangedFlags(`$changed` or 1),
            onSwiped = onSwiped,
            onShare = onShare,
            onDelete = onDelete,
            `$default` = `$default`

        )
    }
}
