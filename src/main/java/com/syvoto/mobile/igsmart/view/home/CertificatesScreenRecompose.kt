/*
 * Re-invokes the activity's CertificatesScreen with the flags captured at construction, forcing
 * bit 0x1 and ignoring the incoming p2.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class CertificatesScreenRecompose(
    private val activity: HomeActivity,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        activity.CertificatesScreen(p1, updateChangedFlags(changed or 0x1))
    }
}
