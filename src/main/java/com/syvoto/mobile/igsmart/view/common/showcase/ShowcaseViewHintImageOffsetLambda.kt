package com.syvoto.mobile.igsmart.view.common.showcase

import P.g_2

import androidx.compose.runtime.Y_2

internal class ShowcaseViewHintImageOffsetLambda(private val hintImageOffset: Y_2<g_2>) :
	(P.b) -> g_2 {
	override fun invoke(density: P.b): g_2 {
		// Reads the offset at call time, so updates to hintImageOffset move the image without
		// rebuilding the modifier.
		return g_2(hintImageOffset.value.a)
	}
}
