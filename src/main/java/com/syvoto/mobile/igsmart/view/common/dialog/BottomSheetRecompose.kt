/*
 * Composable function object that renders BottomSheet with a fixed sheet state, dismiss callback
 * and content, so all three can be passed around as a single value.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

internal class BottomSheetRecompose(
    private val modalBottomSheetState: ModalBottomSheetState,
    private val onDismiss: () -> Unit,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BottomSheet(modalBottomSheetState, onDismiss, content)
    }
}
