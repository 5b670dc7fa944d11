/*
 * Constraint block that spans the element across boxContainer's width and centers it vertically on
 * the container's bottom edge, because its top and bottom both link to that same edge.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SignatureImageBoxConstraints(
    private val boxContainer: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            start.linkTo(boxContainer.start)
            end.linkTo(boxContainer.end)
            top.linkTo(boxContainer.bottom)
            bottom.linkTo(boxContainer.bottom)
        }
    }
}
