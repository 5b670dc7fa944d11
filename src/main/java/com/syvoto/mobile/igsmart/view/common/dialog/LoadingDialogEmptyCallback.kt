package com.syvoto.mobile.igsmart.view.common.dialog

/** Empty callback used by [LoadingDialog]. */
internal object LoadingDialogEmptyCallback : Function0<Unit> {
    /**
     * Has no effect, so it can be passed wherever an action is required.
     */
    override fun invoke() {
    }
}
