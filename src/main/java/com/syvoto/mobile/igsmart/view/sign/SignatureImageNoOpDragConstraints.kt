/*
 * Shared do-nothing constraint block; invoking it leaves the element's constraints unchanged.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.constraintlayout.compose.ConstrainScope

object SignatureImageNoOpDragConstraints : Function1<ConstrainScope, Unit> {

    override fun invoke(p1: ConstrainScope) {
        //NO OP
    }

}
