/*
 * Renders the message text of the generic error alert from the current error state, resolving it
 * with the composition's context.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import com.syvoto.mobile.igsmart.model.ErrorModel

// message
internal class GenericErrorAlertMessage(private val error: State<ErrorModel?>): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val context = LocalContext.current
        // With no error set, an empty text is shown rather than no text at all.
        Text(
            text = error.value?.getMessage(context) ?: ""
        )
    }
}
