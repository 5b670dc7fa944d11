/*
 * Immutable value holding an integer expiresIn and the sad string.
 */
package com.syvoto.mobile.igsmart.model

data class AuthorizeModel(
    val expiresIn: Int,
    val sad: String
)
