/*
 * Radius callback whose branch is chosen by the shared mode state. In defaultOption it forwards
 * the radius to setupSafeArea. In any other mode it calls onStepCompleted, then empties the view
 * rect, both intersection offsets and the safe hint rect, sets the mode back to defaultOption and
 * sets the target radius to 0.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import P.g_2

import android.graphics.Rect

import androidx.compose.runtime.Y_2

import com.syvoto.mobile.igsmart.view.common.showcase.ShowcaseMode
import com.syvoto.mobile.igsmart.view.common.showcase.ShowcaseMode.defaultOption

internal class ShowcaseViewRadiusLambda(
	private val setupSafeArea: (Float) -> Unit,
	private val onStepCompleted: () -> Unit,
	private val circleAnimationState: Y_2<ShowcaseMode>,
	private val showcaseViewRect: Y_2<Rect>,
	private val intersectPointOffset: Y_2<g_2>,
	private val intersectPointOppositeSideOffset: Y_2<g_2>,
	private val safeHintAreaRect: Y_2<Rect>,
	private val circleRadiusTarget: Y_2<Float>
) :
	(Float) -> Unit {
	override fun invoke(radius: Float) {
		if (circleAnimationState.value == defaultOption) {
			setupSafeArea(radius)
		}
		else {
			// onStepCompleted runs before the resets, so it still sees the old state values.
			// Restoring defaultOption makes the next call take the setup branch again.
			onStepCompleted()
			showcaseViewRect.value = Rect()
			intersectPointOffset.value = g_2(0L)
			intersectPointOppositeSideOffset.value = g_2(0L)
			safeHintAreaRect.value = Rect()
			circleAnimationState.value = defaultOption
			circleRadiusTarget.value = 0f
		}
	}
}
