/*
 * Calls ShowcaseView again with the captured step, completion callback and the given composer. It
 * passes the stored changed value with its lowest bit set, wrapped by d_2.a0.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.runtime.j_2

import com.syvoto.mobile.igsmart.model.showcase.ShowcaseStepData

internal class ShowcaseViewContentLambda(
	private val currStep: ShowcaseStepData,
	private val onStepCompleted: () -> Unit,
	private val changed: Int
) : (j_2, Int) -> Unit {
	override fun invoke(composer: j_2, flags: Int) {
		ShowcaseView(
			currStep,
			onStepCompleted,
			composer,
			androidx.compose.runtime.d_2.a0(changed or 1)
		)
	}
}
