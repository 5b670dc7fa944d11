/*
 * A single shared function object that does nothing when invoked.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

internal object GenericErrorAlertNoOp: () -> Unit {
    override fun invoke() {
    }
}
