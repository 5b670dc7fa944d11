/*
 * Click handler that sets the shared mode state to alternateOption. ShowcaseViewRadiusLambda
 * treats any mode other than defaultOption as the end of the step.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.runtime.MutableState

import com.syvoto.mobile.igsmart.view.common.showcase.ShowcaseMode

internal class ShowcaseViewCloseLambda(private val circleAnimationState: MutableState<ShowcaseMode>) :
	() -> Unit {
	override fun invoke() {
		circleAnimationState.value = ShowcaseMode.alternateOption

	}
}
