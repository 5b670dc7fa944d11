package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** Composable content that shows the "OK" text of an alert. */
internal object AlertOkButtonLambda : @Composable (RowScope) -> Unit {
    // Skipping when nothing changed is left to the Compose compiler.
    @Composable
    override fun invoke(scope: RowScope) {
            Text(
                "OK"
            )
    }
}
