/*
 * Immutable value holding one token entry of a login response; every field is non-null.
 */
package com.syvoto.mobile.igsmart.networking.resp

data class LoginWithGoogleAccessTokenRespTokenItem(
    val alias: String,
    val otpId: String,
    val otpMode: Int,
    val otpProvider: String,
    val status: Int,
    val type: Int,
    val uniqueTokenId: String
)
