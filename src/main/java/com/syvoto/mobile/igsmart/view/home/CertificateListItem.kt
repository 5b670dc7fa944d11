/*
 * Composes one certificate row: it records which inputs changed, may skip, and otherwise draws an
 * ExpandibleCertificateCard with verifier info and selection callbacks.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.syvoto.mobile.igsmart.model.CredentialModel

class CertificateListItem(
    private val items: List<CredentialModel>,
    private val activity: HomeActivity,
    private val certificateList: MutableState<List<CredentialModel>>,
    private val currExpandedCertificate: MutableState<CredentialModel?>,
    private val context: Context
) :
    (LazyItemScope, index: Int, Composer, Int) -> Unit {
    override fun invoke(p1: LazyItemScope, index: Int, p2: Composer, p3: Int) {
        var tmp0 = p3
        // When the caller left the 0x6 bits empty, asks the composer and records 0x4 if the scope
        // changed, else 0x2; the index bits 0x30 use 0x20 or 0x10.
        if ((p3 and 0x6) == 0) {
            tmp0 = tmp0 or if (p2.changed(p1)) 0x4 else 0x2
        }
        if ((p3 and 0x30) == 0) {
            tmp0 = tmp0 or if (p2.changed(index)) 0x20 else 0x10
        }
        // Skips only when the masked bits equal 0x92 and the composer reports skipping.
        if ((tmp0 and 0x93) == 0x92) {
            if (p2.skipping) {
                p2.skipToGroupEnd()
                return
            }
        }
        val item = items[index]
        // Selection is allowed only with more than one certificate. The index bits shift down to
        // the card's slot, e.g. tmp0 0x12 gives changed 0x202.
        ExpandibleCertificateCard(
            index = index,
            listSize = certificateList.value.size,
            credential = item,
            verifierInfo = activity.credentialsViewModel.getVerifierInfo(item),
            allowsSelection = certificateList.value.size > 1,
            isSelected = currExpandedCertificate.value?.credentialId == item.credentialId,
            onSelectionToggled = CertificateSelectionToggle(activity),
            onSetDefaultCredential = CertificateDefaultSelection(activity, context),
            composer = p2,
            changed = 0x200 or (((tmp0 and 0x7E) shr 3) and 0xE),
            offset = 0x0
        )
    }
}
