/*
 * Form payload nested in LoginWithAccessTokenReq, holding the remember-me flag, Google token and
 * username.
 */
package com.syvoto.mobile.igsmart.networking.req

data class LoginWithGoogleAccessTokenFormData(
  val rememberMe: Boolean,
  val googleToken: String,
  val username: String
)
