package com.syvoto.mobile.igsmart.view.sign

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * Constrains the showcase target between the parent and the showcase bottom guideline.
 */
internal class ShowcaseGuidelineConstraintsBlock(
    val showcaseBottomGuideline: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        // Only this link uses the guideline; the other three use edges of constrainScope.parent.
        constrainScope.bottom.linkTo(showcaseBottomGuideline)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
