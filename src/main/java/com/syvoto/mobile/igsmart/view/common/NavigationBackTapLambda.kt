/*
 * Wraps a back callback as a function object that forwards each call.
 */
package com.syvoto.mobile.igsmart.view.common

internal class NavigationBackTapLambda(
    private val onBackTapped: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBackTapped()
    }
}
