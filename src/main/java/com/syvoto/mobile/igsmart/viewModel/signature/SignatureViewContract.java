package com.syvoto.mobile.igsmart.viewModel.signature;

/**
 * Adds no members; PDDocumentViewModel casts its instance to BaseFileSignerActivity.
 */
public interface SignatureViewContract extends SignatureResultListener {
}
