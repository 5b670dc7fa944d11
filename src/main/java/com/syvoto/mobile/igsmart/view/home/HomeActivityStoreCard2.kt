/*
 * Repeats StoreCard with the captured purchase callback. It ignores the index and passes the
 * stored flags, with the lowest bit set, through updateChangedFlags.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

@Suppress("FunctionName")
internal class HomeActivityStoreCard2(
    private val activity: HomeActivity,
    private val onBuyCertificateBtnClicked: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, index: Int) {
        activity.StoreCard(
            onBuyCertificateBtnClicked = onBuyCertificateBtnClicked,
            composer = composer,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
