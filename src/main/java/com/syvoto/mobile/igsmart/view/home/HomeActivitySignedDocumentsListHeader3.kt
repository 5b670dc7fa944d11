/*
 * Repeats SignedDocumentsListHeader with a captured date label, expanded state and click callback.
 * It passes the stored flags, with the lowest bit set, through updateChangedFlags.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class HomeActivitySignedDocumentsListHeader3(
    private val activity: HomeActivity,
    private val dateLabel: String,
    private val expandedState: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {

    /**
     * The index parameter is ignored.
     */
    override fun invoke(composer: Composer, index: Int) {
        activity.SignedDocumentsListHeader(
            dateLabel = dateLabel,
            expandedState = expandedState,
            onClick = onClick,
            composer = composer,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
