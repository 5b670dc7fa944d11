/*
 * Draws the activity's home scaffold with a fixed flags value of 8, unless the composer lets it
 * skip.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer

internal class HomeActivityOnCreate1(
    private val activity: HomeActivity
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        activity.homeScaffold(
            composer = composer,
            changed = 8
        )
    }
}
