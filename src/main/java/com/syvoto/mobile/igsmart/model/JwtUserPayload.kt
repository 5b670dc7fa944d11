/*
 * Plain holder for decoded JWT claims: subject, issue time, audience, context and the user's
 * identity fields.
 */
package com.syvoto.mobile.igsmart.model

data class JwtUserPayload(
        val sub: String,
        val iat: Int,
        val aud: String,
        val context: String,
        val given_name: String,
        val family_name: String,
        val email: String,
        val ssn: String
)
