/*
 * Re-runs the activity's BottomNavigationButton for one TabEntry, replaying the screen and
 * selection state captured at construction.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class BottomNavigationButtonContent(
    private val activity: HomeActivity,
    private val screen: TabEntry,
    private val isSelected: Boolean,
    private val changed: Int
) :
    (Composer, Int) -> Unit {
    /**
     * The incoming p2 is ignored; the stored flags get bit 0x1 set before updateChangedFlags.
     */
    override fun invoke(p1: Composer, p2: Int) {
        activity.BottomNavigationButton(
            screen,
            isSelected,
            p1,
            updateChangedFlags(changed or 0x1)
        )
    }

}
