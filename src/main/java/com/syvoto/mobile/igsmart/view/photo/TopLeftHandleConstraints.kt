/*
 * Constrains the top-left handle to its parent's start and top edges, so it sits top-left.
 */
package com.syvoto.mobile.igsmart.view.photo

import androidx.constraintlayout.compose.ConstrainScope

object TopLeftHandleConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
    }
}
