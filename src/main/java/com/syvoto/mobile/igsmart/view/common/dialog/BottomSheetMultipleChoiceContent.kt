/*
 * Lists every DialogChoice as a BottomSheetChoiceRow, in array order, inside a padded,
 * start-aligned column. Each row gets a tap callback that launches a coroutine on the given scope
 * to hide the sheet; no dismiss callback is invoked here. The class is a composable taking a
 * callback, which is the same shape as the content parameter of BottomSheetContent.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syvoto.mobile.igsmart.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.ResourceUtils

// One row per choice; tapping a row hides the sheet.
internal class BottomSheetMultipleChoiceContent(
    private val dialogChoices: Array<out DialogChoice>,
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
) : @Composable (() -> Unit) -> Unit {
    @Composable
    override fun invoke(unusedOnClick: () -> Unit) {
        androidx.compose.foundation.layout.Column(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(
                    start = ResourceUtils.dimen(R.dimen.padding_mid),
                    end = ResourceUtils.dimen(R.dimen.padding_mid),
                    bottom = ResourceUtils.dimen(R.dimen.padding_mid)
                ),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start
        ) {
            // An empty array gives an empty padded column, and a choice that appears twice is
            // drawn as two separate rows.
            dialogChoices.forEach { elem ->
                BottomSheetChoiceRow(dialogChoice = elem, onActionTapped = {
                    coroutineScope.launch {
                        // hide() suspends during the animation, so the tap handler returns before
                        // the sheet is actually hidden.
                        modalBottomSheetState.hide()
                    }
                })
            }
        }
    }
}
