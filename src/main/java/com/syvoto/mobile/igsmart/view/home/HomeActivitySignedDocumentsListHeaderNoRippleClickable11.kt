/*
 * Function0 adapter whose invocation calls the stored onClick once, through a private helper.
 */
package com.syvoto.mobile.igsmart.view.home

@Suppress("FunctionName")
class HomeActivitySignedDocumentsListHeaderNoRippleClickable11(
    private val onClick: () -> Unit,
) : Function0<Unit> {

    override fun invoke() {
        click()
    }

    private fun click() {
        onClick()
    }
}
