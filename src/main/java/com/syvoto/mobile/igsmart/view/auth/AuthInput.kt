/*
 * Holds the URL to load, the redirect URL, the HTTP method (GET by default) and an optional POST
 * body, which toString prints byte by byte.
 */
package com.syvoto.mobile.igsmart.view.auth

data class AuthInput(
    val completeUrl : String,
    val redirectUrl : String,
    val httpMethod: AuthWebviewHandler.UrlHttpRequestMethod = AuthWebviewHandler.UrlHttpRequestMethod.Get,
    val postReqData: ByteArray? = null
) { override fun toString() = "Input(completeUrl=$completeUrl, redirectUrl=$redirectUrl, httpMethod=$httpMethod, postReqData=${postReqData.contentToString()})"}
