/*
 * Flips one key's expanded flag in the home view model and writes a new map into the state rather
 * than mutating the old one.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.MutableState

class ExpandedStateToggle(
    private val activity: HomeActivity
) : (String) -> Unit {
    override fun invoke(key: String) {
        val expandedStates: MutableState<Map<String, Boolean>> = activity.homeViewModel.expandedStates

        val currentStates: Map<String, Boolean> = activity.homeViewModel.expandedStates.value
        val newStates = LinkedHashMap(currentStates)

        // A key without a stored state becomes collapsed
        val isExpanded = newStates[key]
        // For example, true becomes false and false becomes true.
        newStates[key] = isExpanded != null && !isExpanded

        expandedStates.value = newStates
    }
}
