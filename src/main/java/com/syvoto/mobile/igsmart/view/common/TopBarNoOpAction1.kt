package com.syvoto.mobile.igsmart.view.common

/**
 * Singleton function object whose invoke does nothing when called.
 */
internal object TopBarNoOpAction1 : () -> Unit {
    override fun invoke() {}
}
