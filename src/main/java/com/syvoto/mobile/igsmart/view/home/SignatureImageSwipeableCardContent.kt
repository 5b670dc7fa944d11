/*
 * Forwards the captured model, scope, swipe state and the share and delete callbacks to
 * BackgroundSignatureMaskImgCardContents, unless changed masks to 2 under 0xB and A() returns
 * true, in which case only O() is called.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.h0_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2

import com.syvoto.mobile.igsmart.model.SignatureMaskModel

import kotlinx.coroutines.z_2

internal class SignatureImageSwipeableCardContent(
    private val signatureImage: SignatureMaskModel,
    private val scope: z_2,
    private val swipeableState: h0_2,
    private val onShare: (SignatureMaskModel) -> Unit,
    private val onDelete: (SignatureMaskModel) -> Unit,
    private val dirty: Int
) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0xB) != 2 || !(composer as n_2).A()) {
            // The flags keep dirty bits 22 to 27, moved down to bits 10 to 15, and add 0x48; for
            // example dirty = 0x1C00000 gives 0x1C48.
            BackgroundSignatureMaskImgCardContents(
                signatureImage,
                scope,
                swipeableState,
                onShare,
                onDelete,
                composer,
                ((dirty shr 12) and 0x1C00) or 0x48 or ((dirty shr 12) and 0xE000)
            )
        } else {
            (composer as n_2).O()
        }
    }
}
