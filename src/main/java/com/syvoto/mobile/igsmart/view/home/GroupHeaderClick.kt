/*
 * Binds one group's date label to the shared header callback, so each tap reports that label.
 */
package com.syvoto.mobile.igsmart.view.home

internal class GroupHeaderClick(private val onGroupClick: (String) -> Unit, private val dateLabel: String) : Function0<Unit> {
    override fun invoke() {
        onGroupClick(dateLabel)
    }

}
