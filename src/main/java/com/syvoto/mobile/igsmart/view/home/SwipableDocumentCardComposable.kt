/*
 * Runs BackgroundDocumentCardContents for one document as a (Composer, Int) function, passing in
 * the stored scope, swipe state and callbacks, or else skips its group.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

@OptIn(ExperimentalMaterialApi::class)
internal class SwipableDocumentCardComposable(
    private val documentWithCredential: DocumentWithCertificateModel,
    private val scope: CoroutineScope,
    private val swipeableState: SwipeableState<Int>,
    private val onShare: Function1<DocumentWithCertificateModel, Unit>,
    private val onDelete: Function1<DocumentWithCertificateModel, Unit>,
    private val `$dirty1`: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when changed and 11 equals 2 while the composer is skipping. For example,
        // changed 2 may skip, but changed 3 never does.
        if ((changed.and(11) != 2) || !composer.skipping) {
            // Passes `$dirty1` shifted left by 6, masked to bits 10 to 15, with 72 added in. For
            // example, a `$dirty1` of 16 gives 1096.
            BackgroundDocumentCardContents(
                documentWithCredential = documentWithCredential,
                scope = scope,
                swipeableState = swipeableState,
                onShare = onShare,
                onDelete = onDelete,
                `$composer` = composer,
                `$changed` = (`$dirty1`.shl(6) and 7168) or 72 or (`$dirty1`.shl(6) and 57344)
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
