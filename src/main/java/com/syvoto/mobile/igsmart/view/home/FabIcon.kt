package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import com.syvoto.mobile.igsmart.R

class FabIcon(private val userHasCertificates: Boolean) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Skips when unchanged and not forced; otherwise shows the pen or no-pen icon depending on
        // certificates.
        if ((p2 and 0xB) == 0x2) {
            if (p1.skipping) {
                p1.skipToGroupEnd()
                return
            }
        }
        Image(
            painterResource(id = if (userHasCertificates) R.drawable.ic_pen else R.drawable.ic_no_pen),
            null
        )
    }

}
