package com.syvoto.mobile.igsmart.view.home

import com.syvoto.mobile.igsmart.model.CredentialModel

class CertificateListKey(private val items: List<CredentialModel>) : (Int) -> Any? {
    /**
     * Indexing first makes an index outside the captured list throw.
     */
    override fun invoke(index: Int): Any? {
        // Every item shares the default (null) content type
        items[index]
        return null
    }
}
