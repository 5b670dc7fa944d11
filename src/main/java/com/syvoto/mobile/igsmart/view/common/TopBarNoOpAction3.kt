package com.syvoto.mobile.igsmart.view.common

/**
 * Stateless singleton that does nothing each time it is invoked.
 */
internal object TopBarNoOpAction3 : () -> Unit {
    override fun invoke() {}
}
