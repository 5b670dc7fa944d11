package com.syvoto.mobile.igsmart.viewModel.signature

import android.content.Context

import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.SignatureType
import com.syvoto.mobile.igsmart.view.auth.AuthInput
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity

/**
 * Initiates the signing process for a document by redirecting the user to an
 * authorization URL for the specified signature service.
 *
 * @param signatureInterfaceListener The activity implementing the signature view contract.
 * @param chosenSignatureType The type of signature service chosen by the user.
 * @param context The application context.
 */
suspend fun PDFSignatureViewModel.startSigningProcess(
    signatureInterfaceListener: SignatureViewContract,
    chosenSignatureType: SignatureType,
    context: Context
) {
    // The cast throws unless the listener is also a
    // BaseFileSignerActivity.
    val currentPdDocument =
        signatureInterfaceListener
            .getPdDocumentViewModel().primaryDocState.value
    val credential = (signatureInterfaceListener as BaseFileSignerActivity).credentialModel
    val maskType = signatureInterfaceListener.getMaskType()

    if (currentPdDocument != null && credential != null && maskType != null) {
        // With no signable objects the step is still 1; three objects give step 3.
        val numberOfSignableObjs =
            signatureInterfaceListener.getSignableObjects().size.takeIf { it > 0 } ?: 1
        // step starts from 1 not from 0
        currentStep.value = numberOfSignableObjs

        selectedSignatureType.value = chosenSignatureType

        val url = getAuthorizeUrl(
            currentStep.value ?: -1,
            context,
            credential.credentialId
        )
        val redirectUrl = oauthRedirectUrl
        // Loading stays on through the redirect. Only the error branch clears it here.
        setLoading(true)
        getNavigator()?.launch(AuthInput(url, redirectUrl))
    } else {
        setError(ErrorModel("ERR-SIG-102"))
        setLoading(false)
    }
}
