/*
 * Callback that makes the chosen credential the default by passing it, with the captured context,
 * to the credentials view model.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import com.syvoto.mobile.igsmart.model.CredentialModel

class CertificateDefaultSelection(private val activity: HomeActivity, private val context: Context) :
    (CredentialModel) -> Unit {
    override fun invoke(p1: CredentialModel) {
        activity.credentialsViewModel.setDefaultCredential(context, p1)
    }

}
