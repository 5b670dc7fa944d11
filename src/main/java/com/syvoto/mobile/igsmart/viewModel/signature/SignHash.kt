/*
 * Sends the hashes to the remote signing service with the credential ID, the SAD, and the engine's
 * digest and signature algorithm IDs and parameters. The first returned signature is
 * Base64-decoded into the caller's mutable holder.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import android.util.Base64
import android.util.Log
import com.syvoto.mobile.igsmart.bouncyCastle.signature.SignatureEngine
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.networking.DataWrapper
import com.syvoto.mobile.igsmart.networking.NetworkingRepository
import kotlin.jvm.internal.Ref

internal suspend fun signHash(credential: CredentialModel, sad: String, signatureEngine: SignatureEngine, hashToSignList: List<String>,
                              rowSignatureBytes: Ref.ObjectRef<ByteArray>) {
    when (
        val signatureResp =
            NetworkingRepository.signHash(
                credential.credentialId,
                sad,
                signatureEngine.digAlgId.algorithm.id,
                signatureEngine.sigAlgId.algorithm.id,
                signatureEngine.signAlgoParams,
                hashToSignList
            )
    ) {
        is DataWrapper.Success -> {
            // Only the first signature in the response is kept, whatever the number of hashes
            // sent.
            rowSignatureBytes.element = Base64.decode(signatureResp.data.signaturesList.first(), Base64.DEFAULT)
        }

        is DataWrapper.Error -> {
            // On error only a log is written, and the holder keeps its previous value.
            Log.e("BaseSignatureViewModel", "signHash: ${signatureResp.error?.mappedErrorCode}")
        }
    }
}
