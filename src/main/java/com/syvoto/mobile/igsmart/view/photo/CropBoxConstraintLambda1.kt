package com.syvoto.mobile.igsmart.view.photo

import androidx.compose.ui.semantics.t_2
import androidx.constraintlayout.compose.r

// Hands the measurer to the semantics of the constraint layout
class
CropBoxConstraintLambda1(
    private val measurer: r,
) :
    (t_2) -> Unit {

    // The captured measurer is passed along unchanged with the semantics receiver.
    override fun invoke(semantics: t_2) {
        androidx.constraintlayout.compose.t_2.b.a(semantics, measurer)
    }
}
