/*
 * Modes telling addSignatureImage which kind of signature image to place.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

enum class AddImgMode {
    HINT_IMG,
    PREEXISTING_IMG,
    FREE_SIGNATURE_IMG
}
