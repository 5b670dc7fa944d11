package com.syvoto.mobile.igsmart.viewModel.signature;

import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel;
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType;

import java.util.List;

/**
 * What the PDF signature view model reads from its screen; PDDocumentViewModel casts its instance
 * to BaseFileSignerActivity.
 */
public interface SignatureViewContract extends SignatureResultListener {
    PDDocumentViewModel getPdDocumentViewModel();

    List<SignableImageObjectBaseModel> getSignableObjects();

    MaskType getMaskType();
}
