/*
 * Mutable holder for access and refresh tokens and a code verifier, all nullable.
 */
package com.syvoto.mobile.igsmart.model

data class AuthData(var accessToken: String? = null,
                    var refreshToken: String? = null,
                    var authCodeVerifier: String? = null)
