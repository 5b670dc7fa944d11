/*
 * Carries a session key plus OTP id and provider for a token-info request.
 */
package com.syvoto.mobile.igsmart.networking.req

data class TokenInfoReq(
    val sessionKey: String,

    val otpId: String,

    val otpProvider: String,

    ) {
    var showDevice: Boolean = false
            private set

}
