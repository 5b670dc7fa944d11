package com.syvoto.mobile.igsmart.view.sign

import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.h_2
import androidx.constraintlayout.compose.k_2

/**
 * Constrains the showcase target between the parent and the showcase bottom guideline.
 */
internal class ShowcaseGuidelineConstraintsBlock(
    val showcaseBottomGuideline: h_2
) : (e_2) -> Unit {
    override fun invoke(constrainScope: e_2) {
        k_2.b(constrainScope.e, constrainScope.c.c)
        // Only this link uses the guideline; the other three use edges of constrainScope.c.
        k_2.b(constrainScope.g, showcaseBottomGuideline)
        k_2.c(constrainScope.d, constrainScope.c.b)
        k_2.c(constrainScope.f, constrainScope.c.d)
    }
}
