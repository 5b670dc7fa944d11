/*
 * Fills a lazy list with one certificate card per credential. It reads certificateList.value once,
 * so the count and the indexed rows come from the same list snapshot, and it hands each row to
 * CertificateListItem together with the shared expanded-certificate state.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.syvoto.mobile.igsmart.model.CredentialModel

class CertificateListContent(
    private val certificateList: MutableState<List<CredentialModel>>,
    private val activity: HomeActivity,
    private val currExpandedCertificate: MutableState<CredentialModel?>,
    private val context: Context
) :
    (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        val certificates =
            certificateList.value
        // No key is given, so rows are identified by their position in the list.
        p1.items(
            count = certificates.size,
            key = null,
            contentType = CertificateListKey(certificates),
            itemContent = ComposableLambdaImpl(-1091073711, true,
                CertificateListItem(
                    certificates,
                    activity,
                    certificateList,
                    currExpandedCertificate,
                    context
                )
            )
        )
    }

}
