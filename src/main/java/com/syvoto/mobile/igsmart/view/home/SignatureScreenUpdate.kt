/*
 * Re-runs SignatureScreen as a restart lambda. It passes the saved changed flags with bit 1 added
 * through updateChangedFlags.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SignatureScreenUpdate(private val activity: HomeActivity, private val changed: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        activity.SignatureScreen(composer, updateChangedFlags(changed or 1))
    }

}
