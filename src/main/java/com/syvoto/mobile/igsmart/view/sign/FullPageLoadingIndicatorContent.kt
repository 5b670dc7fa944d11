/*
 * Stores only the flags and, when invoked, calls FullPageLoadingIndicator with the given composer.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.runtime.Composer

/**
 * Restarts [FullPageLoadingIndicator] with the captured change flags.
 */
internal class FullPageLoadingIndicatorContent(val changed: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Bit 0 is set on the stored flags first.
        FullPageLoadingIndicator(composer, androidx.compose.runtime.d_2.a0(this.changed or 0b1))
    }
}
