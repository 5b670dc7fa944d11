/*
 * Hash-signing request, where Gson writes credentialId as credentialID, sad as SAD and hashList as
 * hash, and signAlgoParams may be null.
 */
package com.syvoto.mobile.igsmart.networking.req

import com.google.gson.annotations.SerializedName

data class SignHashReq(
  @SerializedName("credentialID")
  val credentialId: String,
  @SerializedName("SAD")
  val sad: String,
  val hashAlgo: String,
  val signAlgo: String,
  val signAlgoParams: String?,
  @SerializedName("hash")
  val hashList: List<String>
)
