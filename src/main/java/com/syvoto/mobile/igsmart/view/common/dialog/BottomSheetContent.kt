/*
 * Renders the sheet's column body, with a short rounded gray bar centred at the top and the
 * caller's content below it. The content is handed a dismiss callback that launches a coroutine to
 * animate the sheet hidden and only then runs onDismiss. The class is itself a composable taking a
 * ColumnScope, so it can stand wherever such a lambda is expected, although the scope argument is
 * not used.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syvoto.mobile.igsmart.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.ResourceUtils

// Sheet body: a drag handle above the caller's content, which receives a dismiss callback.
internal class BottomSheetContent(
    private val content: @Composable (onDismiss: () -> Unit) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val onDismiss: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Filling the width and centring horizontally keeps the handle in the middle of the sheet
        // whatever width the content takes.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Drag handle
            Spacer(
                modifier = Modifier
                    .padding(
                        top = ResourceUtils.dimen(R.dimen.padding_small),
                        bottom = ResourceUtils.dimen(R.dimen.padding_mid)
                    )
                    .width(32.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color.Gray)
            )
            // The trailing lambda is the dismiss callback that content receives, and content
            // decides when, or whether, to call it.
            content {
                // hide() suspends while the sheet animates, so it has to run inside a coroutine,
                // which is launched on the scope passed in.
                coroutineScope.launch {
                    modalBottomSheetState.hide()
                    // This runs only after hide() returns, so the caller hears of the dismissal
                    // once the sheet is out of view, and if the coroutine is cancelled before
                    // that, onDismiss does not run.
                    onDismiss()
                }
            }
        }
    }
}
