/*
 * Stores the caller's changed flags and calls LoadingIndicatorBox again with them, with bit 0x01
 * set, ignoring the invoke-time changedFlags.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.j_2

/** Recomposes [LoadingIndicatorBox] with the same arguments. */
internal class LoadingIndicatorBoxRecomposeLambda(
    private val changed: Int
) : Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changedFlags: Int) {
        LoadingIndicatorBox(
            composer,
            androidx.compose.runtime.d_2.a0(changed or 0x01)
        )
    }
}
