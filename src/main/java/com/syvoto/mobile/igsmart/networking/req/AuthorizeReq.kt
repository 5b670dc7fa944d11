/*
 * Authorization request for one credential, where Gson writes credentialId, pin and otp as
 * credentialID, PIN and OTP.
 */
package com.syvoto.mobile.igsmart.networking.req

import com.google.gson.annotations.SerializedName

data class AuthorizeReq(
  @SerializedName("credentialID")
  var credentialId: String,
  val numSignatures: Int,
  @SerializedName("PIN")
  val pin: String?,
  @SerializedName("OTP")
  val otp: String?

)
