/*
 * Immutable token description in which every field is nullable, so any of them may be absent.
 */
package com.syvoto.mobile.igsmart.networking.resp

/**
 * Status and device details are nested objects, TokenStatus and DeviceInfo, not flat fields.
 */
data class TokenInfoResp(
    val otpProvider: String?,
    val otpId: String?,
    val uniqueTokenId: String?,
    val userId: String?,
    val otpMode: Int?,
    val email: String?,
    val tokenIndex: String?,
    val timeStep: Int?,
    val telephoneNumber: String?,
    val serialNumber: String?,
    val otpLength: Int?,
    val tokenStatus: TokenStatus?,
    val pinStatus: String?,
    val macAlg: String?,
    val label: String?,
    val service: String?,
    val domain: String?,
    val ctxNode: String?,
    val deviceInfo: DeviceInfo?
)
