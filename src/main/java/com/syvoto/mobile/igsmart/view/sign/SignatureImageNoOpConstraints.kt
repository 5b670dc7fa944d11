/*
 * Constraint block that sets no constraints, for an element that needs none.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.constraintlayout.compose.ConstrainScope

object SignatureImageNoOpConstraints : Function1<ConstrainScope, Unit> {

    override fun invoke(p1: ConstrainScope) {
        //NO OP
    }

}
