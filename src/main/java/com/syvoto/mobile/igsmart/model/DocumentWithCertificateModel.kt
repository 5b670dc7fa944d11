/*
 * Pairs a signed document with the credential model shown alongside it.
 */
package com.syvoto.mobile.igsmart.model

data class DocumentWithCertificateModel(val document: DocumentModel, val credential: CredentialModel)
