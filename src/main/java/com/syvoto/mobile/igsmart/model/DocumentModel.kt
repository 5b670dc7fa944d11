/*
 * Records a signed document: its id, URI, name, signing date and the credentialId used.
 */
package com.syvoto.mobile.igsmart.model

import java.util.Date

data class DocumentModel(
    var id: Long,
    var uri: String,
    var name: String,
    var signDate: Date,
    val signCredentialId: String
)
