/*
 * Wraps a measurer so it can be passed where a semantics lambda is expected.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.r

/**
 * Hands the measurer to the ConstraintLayout semantics.
 */
class ConstraintLayoutSemanticsBlock(
    val measurer: r
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(
        semantics: SemanticsPropertyReceiver,
    ) {
        // Forwards the receiver and the stored measurer to t_2.b.a unchanged.
        androidx.constraintlayout.compose.t_2.b.a(semantics, measurer)
    }
}
