/*
 * Starts the OAuth signing flow. Without a credential on the activity, it reports ERR-SIG-101 and
 * clears loading. Otherwise it sets step 1 and the chosen signature type, builds the authorize URL
 * for that credential, and launches the auth screen with the redirect pattern that ends it.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import android.content.Context
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.SignatureType
import com.syvoto.mobile.igsmart.view.auth.AuthInput
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity

internal fun startSigningProcessBlock(
  viewModel: P7MSignatureViewModel,
  chosenSignatureType: SignatureType,
  context: Context
) {
  val credentialModel = (viewModel.callback2 as BaseFileSignerActivity).credentialModel
  if (credentialModel == null) {
    viewModel.setError(ErrorModel("ERR-SIG-101"))
    viewModel.setLoading(false)
    return
  }

  viewModel.currentStep.value = 1
  viewModel.selectedSignatureType.value = chosenSignatureType

  // currentStep was just set to 1, so the -1 fallback is not used here.
  val authorizeUrl = viewModel.getAuthorizeUrl(
    viewModel.currentStep.value ?: -1,
    context,
    credentialModel.credentialId
  )
  val finalizePattern = viewModel.oauthRedirectUrl
  viewModel.setLoading(true)
  viewModel.getNavigator()?.launch(AuthInput(authorizeUrl, finalizePattern))
}
