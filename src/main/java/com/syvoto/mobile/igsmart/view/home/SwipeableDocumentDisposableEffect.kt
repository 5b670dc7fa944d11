/*
 * Builds the disposal result for a swipeable document card's effect. It hands the swipe state, the
 * onSwiped callback, the document, the needToBeReset flag and the constant 1 to a new
 * DocumentActionCallback. Each call builds a fresh object, and the effect scope it receives is
 * never read.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

// Creates the result that is disposed when the effect leaves the composition.
@OptIn(ExperimentalMaterialApi::class)
internal class SwipeableDocumentDisposableEffect(
    private val swipeableState: SwipeableState<Int>,
    private val onSwiped: (DocumentWithCertificateModel) -> Unit,
    private val documentWithCredential: DocumentWithCertificateModel,
    private val needToBeReset: MutableState<Boolean>
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(DisposableEffect: DisposableEffectScope): DisposableEffectResult {
        return DocumentActionCallback(swipeableState, onSwiped, documentWithCredential, needToBeReset, 1)
    }
}
