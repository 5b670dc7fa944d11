/*
 * Content for the floating action button that draws one of two drawable icons, chosen by
 * userHasCertificates.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.syvoto.mobile.igsmart.R

class FabIcon(private val userHasCertificates: Boolean) : @Composable () -> Unit {
    /**
     * The image gets no content description, so accessibility services do not announce it.
     */
    @Composable
    override fun invoke() {
        // Shows the pen or no-pen icon depending on certificates.
        Image(
            painterResource(id = if (userHasCertificates) R.drawable.ic_pen else R.drawable.ic_no_pen),
            null
        )
    }

}
