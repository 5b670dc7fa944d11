/*
 * Restart callback that reruns the activity's homeScaffold with the saved changed flags ORed with
 * 1; its own int argument is ignored.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class HomeScaffoldRecomposer(
    private val activity: HomeActivity,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        activity.homeScaffold(composer, updateChangedFlags(changed or 1))
    }
}
