/*
 * Builds a new DocumentActionCallback on each invoke from the captured swipe state, onSwiped
 * callback, model and needToBeReset, with 0 as the last argument; the H_2 scope argument is not
 * used.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.h0_2
import androidx.compose.runtime.G_2
import androidx.compose.runtime.H_2
import androidx.compose.runtime.Y_2

import com.syvoto.mobile.igsmart.model.SignatureMaskModel

internal class SignatureSwipeDisposableFactory(
    private val swipeableState: h0_2,
    private val onSwiped: (SignatureMaskModel) -> Unit,
    private val signatureImage: SignatureMaskModel,
    private val needToBeReset: Y_2
) : (H_2) -> G_2 {
    override fun invoke(scope: H_2): G_2 = DocumentActionCallback(swipeableState, onSwiped, signatureImage, needToBeReset, 0)
}
