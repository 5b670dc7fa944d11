/*
 * Plain holder for a customer's client credentials and the service endpoint strings it uses.
 */
package com.syvoto.mobile.igsmart.model

data class LicenseModel(
        val customer: String,
        val clientId: String,
        val clientSecret: String,
        val time4userEndpoint: String,
        val time4eidEndpoint: String,
        val oauthEndpoint: String,
        val cscEndpoint: String
)
