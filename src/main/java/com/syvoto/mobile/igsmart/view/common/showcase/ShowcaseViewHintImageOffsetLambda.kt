package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset as g_2
import androidx.compose.runtime.MutableState as Y_2

internal class ShowcaseViewHintImageOffsetLambda(private val hintImageOffset: Y_2<g_2>) :
	(Density) -> g_2 {
	override fun invoke(density: Density): g_2 {
		// Reads the offset at call time, so updates to hintImageOffset move the image without
		// rebuilding the modifier.
		return hintImageOffset.value
	}
}
