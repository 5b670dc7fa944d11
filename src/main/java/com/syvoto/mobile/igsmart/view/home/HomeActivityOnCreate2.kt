/*
 * Opens a screen for a picked document. It reads the default credential and the selected signature
 * mask, then starts ShowDocumentActivity for PDFs or P7MSignActivity otherwise, passing both
 * through intent extras. When either value is missing, it reports ERR-1000 on the credentials view
 * model instead.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Intent
import android.net.Uri
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.view.sign.P7MSignActivity
import com.syvoto.mobile.igsmart.view.sign.ShowDocumentActivity

internal class HomeActivityOnCreate2(
    private val homeActivity: HomeActivity
) : (Uri, Boolean) -> Unit {
    override fun invoke(uri: Uri, isPdf: Boolean) {
        val certificate = homeActivity.credentialsViewModel.getDefaultCredential()
        val mask = homeActivity.signatureMaskViewModel.getSelectedSignatureImageModel(
            context = homeActivity
        )

        // Both values are required, so a missing credential or a missing mask starts no activity.
        if (certificate != null && mask != null) {
            val intent = if (isPdf) {
                Intent(homeActivity, ShowDocumentActivity::class.java).apply {
                    putExtra("CERTIFICATE_KEY", certificate)
                    putExtra("DOCUMENT_KEY", uri)
                    putExtra("MASK_TYPE_KEY", mask.maskType)
                    // Only the PDF intent carries the mask bitmap URI, while the P7M intent gets
                    // the mask type alone.
                    putExtra("MASK_URI_KEY", mask.bitmapUri)
                }
            } else {
                Intent(homeActivity, P7MSignActivity::class.java).apply {
                    putExtra("CERTIFICATE_KEY", certificate)
                    putExtra("DOCUMENT_KEY", uri)
                    putExtra("MASK_TYPE_KEY", mask.maskType)
                }
            }
            homeActivity.startActivity(intent)
        } else {
            homeActivity.credentialsViewModel.setError(ErrorModel("ERR-1000"))
        }
    }
}
