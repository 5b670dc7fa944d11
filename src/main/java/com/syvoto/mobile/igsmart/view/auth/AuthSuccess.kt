/*
 * Authentication state that carries the result data as a string.
 */
package com.syvoto.mobile.igsmart.view.auth

data class AuthSuccess(val data: String) : AuthSealedState() { override fun toString() = "Success(data=$data)" }
