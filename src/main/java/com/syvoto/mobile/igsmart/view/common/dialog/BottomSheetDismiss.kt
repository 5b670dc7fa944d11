/*
 * Dismiss callback that launches a coroutine on the given scope to hide the sheet and calls
 * onDismiss only after hide() returns, the same sequence as BottomSheetContent's inline callback.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BottomSheetDismiss(
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            modalBottomSheetState.hide()
            onDismiss()
        }
    }
}
