/*
 * Composable function object that calls BottomSheetMultipleChoice with the stored dismiss
 * callback, spreading the stored array back out as its vararg choices.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.Composable

internal class BottomSheetMultipleChoiceRecompose(
    private val onDismiss: () -> Unit,
    private val dialogChoices: Array<out DialogChoice>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BottomSheetMultipleChoice(onDismiss, *dialogChoices)
    }
}
