/*
 * Immutable user-info value whose four fields are all non-null strings.
 */
package com.syvoto.mobile.igsmart.networking.resp

data class RetrieveUserInfoResp(
    val email: String,
    val userid: String,
    val firstname: String,
    val lastname: String
)
