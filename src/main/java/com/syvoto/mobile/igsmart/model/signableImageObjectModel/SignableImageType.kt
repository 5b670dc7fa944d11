/*
 * Two kinds of signable image: freely placed or pre-existing.
 */
package com.syvoto.mobile.igsmart.model.signableImageObjectModel

sealed class SignableImageType {
    object FREE_PLACED : SignableImageType()
    object PRE_EXISTING : SignableImageType()
}
