/*
 * Callback receiving a SignatureResultModel, and also a SignatureMarker, so it can be passed as
 * one.
 */
package com.syvoto.mobile.igsmart.viewModel.signature;

import com.syvoto.mobile.igsmart.model.SignatureResultModel;

public interface SignatureResultListener extends SignatureMarker {
    void onSignatureResult(SignatureResultModel signatureResultModel);
}
