/*
 * Constrains the bottom handle to its parent's start and bottom edges, so it sits bottom-left.
 */
package com.syvoto.mobile.igsmart.view.photo

import androidx.constraintlayout.compose.ConstrainScope

object BottomHandleConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
