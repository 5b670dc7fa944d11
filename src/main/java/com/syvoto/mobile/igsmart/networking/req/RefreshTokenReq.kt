/*
 * Refresh-token request whose grant_type is fixed and cannot be set through the constructor.
 */
package com.syvoto.mobile.igsmart.networking.req

class RefreshTokenReq(
  val refresh_token: String = "",
  val client_id: String = "",
  val client_secret: String = "",
  val code_verifier: String = ""
) {
  val grant_type: String = "refresh_token"
}
