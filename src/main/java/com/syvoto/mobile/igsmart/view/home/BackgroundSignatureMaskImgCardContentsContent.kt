/*
 * Holds a saved BackgroundSignatureMaskImgCardContents call for one SignatureMaskModel. It can
 * replay that call with whatever Composer it receives.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import kotlinx.coroutines.CoroutineScope

class BackgroundSignatureMaskImgCardContentsContent(
    val signatureImage: SignatureMaskModel,
    val scope: CoroutineScope,
    val swipeableState: SwipeableState<Int>,
    val onShare: (SignatureMaskModel) -> Unit,
    val onDelete: (SignatureMaskModel) -> Unit,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // p2 plays no part. The flags passed on are the captured changed value ORed with 1 and
        // then run through updateChangedFlags.
        BackgroundSignatureMaskImgCardContents(
            signatureImage,
            scope,
            swipeableState,
            onShare,
            onDelete,
            p1,
            updateChangedFlags(changed or 0b0001),
        )
    }
}
