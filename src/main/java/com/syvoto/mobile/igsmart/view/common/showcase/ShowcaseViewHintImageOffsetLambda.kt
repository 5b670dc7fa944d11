/*
 * Offset lambda that reads the shared IntOffset state on every call, so each layout pass sees the
 * latest offset written there.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.runtime.MutableState

internal class ShowcaseViewHintImageOffsetLambda(private val hintImageOffset: MutableState<IntOffset>) :
	(Density) -> IntOffset {
	override fun invoke(density: Density): IntOffset {
		return hintImageOffset.value
	}
}
