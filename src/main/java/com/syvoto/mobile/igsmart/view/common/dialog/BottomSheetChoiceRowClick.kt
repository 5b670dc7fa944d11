/*
 * Click callback that runs the choice's own action first, then the caller's onActionTapped.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

internal class BottomSheetChoiceRowClick(
    private val dialogChoice: DialogChoice,
    private val onActionTapped: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        dialogChoice.action()
        onActionTapped()
    }
}
