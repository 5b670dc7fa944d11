/*
 * Wraps a click callback as a function object; invoking it runs onClick once.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

internal class AlertButtonClickAction(private val onClick: () -> Unit): () -> Unit {
    override fun invoke() {
        runOnClick()
    }

    private fun runOnClick() {
        onClick()
    }
}
