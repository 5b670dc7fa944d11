/*
 * Constraint block that links all four edges of the element to the matching edges of
 * signatureImage, so the element is laid out over that reference and centered on it on both axes.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SignatureImageConstraints(
    private val signatureImage: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            start.linkTo(signatureImage.start)
            end.linkTo(signatureImage.end)
            top.linkTo(signatureImage.top)
            bottom.linkTo(signatureImage.bottom)
        }
    }
}
