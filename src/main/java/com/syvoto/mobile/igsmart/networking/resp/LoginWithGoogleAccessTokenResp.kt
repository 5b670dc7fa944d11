/*
 * Every field is nullable, so a payload lacking any key still yields an object and callers must
 * null-check each value, including nested tokenData.
 */
package com.syvoto.mobile.igsmart.networking.resp

data class LoginWithGoogleAccessTokenResp(
    val accountType: Int?,
    val loginLevel: Int?,
    val loginMask: Int?,
    val oldDeviceLabel: String?,
    val sessionKey: String?,
    val tokenData: LoginWithAccessTokenRespTokenData?,
    val username: String?,
    val tokens: List<LoginWithGoogleAccessTokenRespTokenItem>?,
    val transactionId: String?,
)
