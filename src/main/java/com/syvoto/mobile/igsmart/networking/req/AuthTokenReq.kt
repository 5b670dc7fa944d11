/*
 * Authorization-code token request that also carries a code_verifier, with each field defaulting
 * to empty.
 */
package com.syvoto.mobile.igsmart.networking.req

class AuthTokenReq(
  val code: String = "",
  val client_id: String = "",
  val client_secret: String = "",
  val code_verifier: String = "",
  val redirect_uri: String = "",
) {
  /**
   * A constant that callers cannot set through the constructor.
   */
  val grant_type: String = "authorization_code"
}
