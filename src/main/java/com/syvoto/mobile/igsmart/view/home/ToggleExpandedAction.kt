package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Flips the shared expanded flag on each call, whatever the two Offset values are.
 */
class ToggleExpandedAction(val isExpanded: MutableState<Boolean>) : (Offset, Offset) -> Unit {
    override fun invoke(
        p1: Offset,
        p2: Offset,
    ) {
        // Starting from false, one call makes it true and a second call makes it false again.
        isExpanded.let { it.value = !it.value }
    }
}
