/*
 * Request for user info that carries only a session key.
 */
package com.syvoto.mobile.igsmart.networking.req

data class RetrieveUserInfoReq(
    val sessionKey: String
)
