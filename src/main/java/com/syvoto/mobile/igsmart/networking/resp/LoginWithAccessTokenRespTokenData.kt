/*
 * Pairs a session token with a user token, nested as tokenData in the Google login response.
 */
package com.syvoto.mobile.igsmart.networking.resp

data class LoginWithAccessTokenRespTokenData(
    val sessionToken: String,
    val userToken: String,
)
