/*
 * Renders one signature mask card in a lazy list. It compares the caller's change flags to decide
 * whether to skip. If it draws, it passes the card its position, the list size, a signed flag and
 * whether it is the currently swiped mask. Tap and long-tap handlers are built on each
 * composition, but the swipe-selection handler is remembered and rebuilt only when the shared
 * swiped-item state object changes.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.syvoto.mobile.igsmart.model.SignatureMaskModel

internal class SignatureListItem(private val items: List<SignatureMaskModel>, private val signatureImages: List<SignatureMaskModel>, private val currSwipedItemDelegate: MutableState<SignatureMaskModel?>, private val activity: HomeActivity, private val context: Context) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var flags = changed
        if ((changed and 6) == 0) {
            flags = flags or (if (composer.changed(itemScope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            flags = flags or (if (composer.changed(index)) 32 else 16)
        }
        // Skip when the inputs are unchanged and the composer allows skipping
        if (flags and 147 != 146 || !composer.skipping) {
            val signatureImage: SignatureMaskModel = items[index]
            val size: Int = signatureImages.size
            // A mask counts as signed exactly when it is not the default mask.
            val isSigned: Boolean = !signatureImage.isDefault
            // Compared with equals, so only the entry equal to the stored swiped mask shows as
            // swiped.
            val isCurrentSwiped: Boolean = currSwipedItemDelegate.value == signatureImage
            val swipedItemState: MutableState<SignatureMaskModel?> = currSwipedItemDelegate
            val onClick: (SignatureMaskModel) -> Unit = SignatureCardClick(activity, context)
            val onLongClick: (SignatureMaskModel) -> Unit = SignatureCardLongClick(activity, context)
            val invalid = composer.changed(swipedItemState)
            var value = composer.rememberedValue()
            if (invalid || value === Composer.Empty) {
                val newPress = SignatureSelectionUpdate(currSwipedItemDelegate)
                composer.updateRememberedValue(newPress)
                value = newPress
            }
            SignatureMaskCard(
                index,
                size,
                flags shr 3 and 14 or 512,
                128,
                onClick,
                value as (SignatureMaskModel) -> Unit,
                null,
                onLongClick,
                composer,
                signatureImage,
                isSigned,
                isCurrentSwiped
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

}
