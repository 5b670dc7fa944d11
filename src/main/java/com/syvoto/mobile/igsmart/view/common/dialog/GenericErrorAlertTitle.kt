/*
 * Renders the title of the generic error alert: the error's custom title when one is set,
 * otherwise the generic error string resource.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.ErrorModel

// title
internal class GenericErrorAlertTitle(private val error: State<ErrorModel?>): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The resource string is also used when there is no error at all.
        val title = error.value?.customTitle ?: stringResource(R.string.error_generic_title)
        Text(text = title)
    }
}
