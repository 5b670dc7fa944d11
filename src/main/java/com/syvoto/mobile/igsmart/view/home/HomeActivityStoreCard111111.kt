/*
 * Function0 adapter for the purchase button: each invocation calls onBuyCertificateBtnClicked once
 * through a private helper.
 */
package com.syvoto.mobile.igsmart.view.home

@Suppress("FunctionName")
internal class HomeActivityStoreCard111111(
    private val onBuyCertificateBtnClicked: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        invokeOnBuy()
    }

    private fun invokeOnBuy() {
        onBuyCertificateBtnClicked()
    }
}
