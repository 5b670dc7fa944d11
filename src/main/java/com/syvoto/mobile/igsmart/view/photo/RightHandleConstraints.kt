/*
 * Constrains the right handle to its parent's end and top edges, so it sits top-right.
 */
package com.syvoto.mobile.igsmart.view.photo

import androidx.constraintlayout.compose.ConstrainScope

object RightHandleConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
    }
}
