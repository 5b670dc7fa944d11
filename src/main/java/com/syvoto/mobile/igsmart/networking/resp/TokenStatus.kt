/*
 * Immutable pair of a token's status code and error threshold, both non-null.
 */
package com.syvoto.mobile.igsmart.networking.resp

data class TokenStatus(
    val status: Int,
    val errorThreshold: Int
)
