/*
 * Holds two verification flags for a credential, both false unless set.
 */
package com.syvoto.mobile.igsmart.model

data class CredentialVerifierInfoModel(
    val isQualified: Boolean = false,
    val isAatl: Boolean = false
)
