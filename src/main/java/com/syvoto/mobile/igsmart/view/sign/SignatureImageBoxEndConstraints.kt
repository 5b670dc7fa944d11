/*
 * Constraint block that pins the element's bottom and end to boxContainer's bottom and end, which
 * puts it in the container's bottom-end corner; its top and start stay free.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SignatureImageBoxEndConstraints(
    private val boxContainer: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            bottom.linkTo(boxContainer.bottom)
            end.linkTo(boxContainer.end)
        }
    }
}
