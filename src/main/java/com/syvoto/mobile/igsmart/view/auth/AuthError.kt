/*
 * Authentication state that carries an optional error and its description.
 */
package com.syvoto.mobile.igsmart.view.auth

data class AuthError(
    val error: String?,
    val errorDesc: String?
) : AuthSealedState() {
    override fun toString() = "Error(error=$error, errorDesc=$errorDesc)"
}
