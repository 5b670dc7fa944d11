/*
 * On a certificate tap, stores the document's credential as the selected credential, then
 * navigates to the "Certificates" route. The value is set before navigate is called.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.navigation.NavHostController
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class OpenCertificateClick(private val activity: HomeActivity, private val navController: NavHostController) : Function1<DocumentWithCertificateModel, Unit> {
    override fun invoke(documentWithCertificateModel: DocumentWithCertificateModel) {
        activity.credentialsViewModel.selectedCredential.setValue(documentWithCertificateModel.credential)
        navController.navigate("Certificates")
    }

}
