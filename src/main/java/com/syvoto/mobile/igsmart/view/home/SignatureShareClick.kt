package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A share action for a signature mask card. It calls onShare with the captured model, then swipes
 * the card back to anchor 0.
 */
@OptIn(ExperimentalMaterialApi::class)
class SignatureShareClick(
    val onShare: (SignatureMaskModel) -> Unit,
    val signatureImage: SignatureMaskModel,
    val scope: CoroutineScope,
    val swipeableState: SwipeableState<Int>,
) : () -> Unit {
    override fun invoke() {
        onShare(signatureImage)
        // A failure in onShare stops invoke before this line, so the card then stays where it was
        // swiped.
        scope.launch { swipeableState.animateTo(0) }
    }
}
