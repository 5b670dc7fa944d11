package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.ui.geometry.Offset

/**
 * Intercepts taps without reacting to them
 * */
internal object ShowcaseViewTapLambda : (Offset) -> Unit {
	/**
	 * Every tap offset is ignored and nothing is read from it.
	 */
	override fun invoke(offset: Offset) = Unit
}
