/*
 * Pairs a session key and context node with an encryption key.
 */
package com.syvoto.mobile.igsmart.networking.req

data class SecurePinCertificateReq(
  val sessionKey: String,
  val ctxNode: String,
  val encryptionKey: String
)
