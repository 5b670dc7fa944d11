/*
 * Wraps one BottomSheetChoiceRow call in a composable function object, so the choice and its tap
 * callback travel together as fields.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.Composable

internal class BottomSheetChoiceRowRecompose(
    private val dialogChoice: DialogChoice,
    private val onActionTapped: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BottomSheetChoiceRow(dialogChoice, onActionTapped)
    }
}
