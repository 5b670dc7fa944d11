/*
 * Wraps onDismiss as a no-argument function object that forwards each call.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

@Suppress("FunctionName")
private class SurveyDismissAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
