/*
 * Top bar for the home scaffold: it shows the profile bitmap, hides the back button (whose
 * callback is a no-op) and opens the profile screen from the settings icon.
 */
package com.syvoto.mobile.igsmart.view.home

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.syvoto.mobile.igsmart.view.common.topBar

class HomeScaffoldTopBar(
    private val profilePictureBmp: MutableState<Bitmap?>,
    private val activity: HomeActivity
) :
    (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Skips when the flags masked with 0xB equal 0x2 and the composer reports skipping.
        if ((p2 and 0xB) == 0x2) {
            if (p1.skipping) {
                p1.skipToGroupEnd()
                return
            }
        }
        // The bitmap is read from state on each call, so a new picture appears on the next
        // composition.
        topBar(
            remoteImageBmp = profilePictureBmp.value,
            showBackButton = false,
            showSettingsIcon = true,
            onBackHomeClicked = HomeScaffoldNoOpAction,
            onSettingsClicked = HomeScaffoldProfileAction(activity),
            composer = p1,
            changed = 0xDB8,
            offset = 0x0
        )
    }

}
