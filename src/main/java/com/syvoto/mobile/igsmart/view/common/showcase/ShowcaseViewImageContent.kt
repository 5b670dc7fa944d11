/*
 * Draws the hint image, sized by the icon_big dimension and positioned through a cached
 * ShowcaseViewHintImageOffsetLambda. The image is drawn only while the circle animation has
 * settled on a nonzero target radius.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.foundation.layout.E_2
import androidx.compose.runtime.B0_2
import androidx.compose.runtime.Y_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.l_2
import androidx.compose.ui.layout.g_2

import com.syvoto.mobile.igsmart.R

internal class ShowcaseViewImageContent(
	private val hintImageOffset: Y_2<P.g_2>,
	private val imageRes: Int,
	private val circleRadiusAnimatedValue: B0_2<Float>,
	private val circleRadiusTarget: Y_2<Float>
) : (androidx.compose.animation.f, j_2, Int) -> Unit {
	override fun invoke(scope: androidx.compose.animation.f, composer: j_2, changed: Int) {
		// Both checks are needed. A value of 0 would equal a target reset to 0, and any
		// mid-animation value differs from the target. So the image appears only once the animated
		// radius exactly reaches a nonzero target.
		if (circleRadiusAnimatedValue.value != 0f &&
			circleRadiusAnimatedValue.value == circleRadiusTarget.value
		) {
			val modifier = E_2.f(l_2.c, O5.a_2.A(composer, R.dimen.icon_big))
			val composerImpl = composer as n_2
			// The same cache rule as the hint button applies: a new offset lambda is stored with
			// e0 only when offsetChanged is true or J() returns i_2.a.
			val offsetChanged = composerImpl.f(hintImageOffset)
			var offsetLambda = composerImpl.J()
			if (offsetChanged || offsetLambda == i_2.a) {
				offsetLambda = ShowcaseViewHintImageOffsetLambda(hintImageOffset)
				composerImpl.e0(offsetLambda)
			}
			@Suppress("UNCHECKED_CAST")
			val imageModifier = androidx.compose.foundation.layout.b.e(
				modifier,
				offsetLambda as (P.b) -> P.g_2
			)
			val drawableRes = imageRes
			// The drawable is loaded from imageRes with no content description, which is the null
			// argument.
			androidx.compose.foundation.d_2.b(
				p1.c_2.J(drawableRes, 0, composerImpl),
				null,
				imageModifier,
				null,
				g_2.b,
				0f,
				null,
				composerImpl,
				24632,
				104
			)
		}

	}
}
