package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState

// While hidden: opens the sheet the first time, reports a dismiss once it was opened before.
internal suspend fun toggleBottomSheet(
    modalBottomSheetState: ModalBottomSheetState,
    onDismiss: () -> Unit,
    isSheetOpened: MutableState<Boolean>,
) {
    // An expanded or half-expanded sheet is left alone; only a hidden sheet changes state.
    val isSheetClose = modalBottomSheetState.currentValue == ModalBottomSheetValue.Hidden
    if (isSheetClose) {
        // A hidden sheet that was opened earlier has been closed, so clear the flag and report the
        // dismiss once.
        if (isSheetOpened.value) {
            isSheetOpened.value = false
            onDismiss.invoke()
        } else {
            isSheetOpened.value = true
            // Use HalfExpanded when the state has that anchor, otherwise Expanded: show() does both.
            modalBottomSheetState.show()
        }
    }
}
