package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.CredentialModel

/**
 * A single shared handler that accepts any CredentialModel and does nothing with it.
 */
object EmptyCredentialClick : (CredentialModel) -> Unit {
    override fun invoke(p1: CredentialModel) {
        // do nothing
    }
}
