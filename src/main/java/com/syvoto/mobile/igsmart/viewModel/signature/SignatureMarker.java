/*
 * Empty marker interface, extended by SignatureResultListener.
 */
package com.syvoto.mobile.igsmart.viewModel.signature;

public interface SignatureMarker {
}
