/*
 * Adapts onClick to a no-argument function. Calling invoke or invokeOnClick calls onClick once.
 */
package com.syvoto.mobile.igsmart.view.common

internal class RoundedButtonOnClick(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        invokeOnClick()
    }

    fun invokeOnClick() {
        onClick()
    }
}
