/*
 * Request fields for exchanging an authorization code, each defaulting to an empty string.
 */
package com.syvoto.mobile.igsmart.networking.req

data class AuthSignatureReq(
  val client_id: String = "",
  val client_secret: String = "",
  val redirect_uri: String = "",
  val code: String = ""
) {
  /**
   * Declared in the body, so it is left out of equals, copy and toString.
   */
  val grant_type: String = "authorization_code"
}
