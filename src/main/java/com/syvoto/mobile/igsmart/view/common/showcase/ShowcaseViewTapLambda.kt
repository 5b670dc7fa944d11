package com.syvoto.mobile.igsmart.view.common.showcase

/**
 * Intercepts taps without reacting to them
 * */
internal object ShowcaseViewTapLambda : (y.b) -> Unit {
	/**
	 * Every tap offset is ignored and nothing is read from it.
	 */
	override fun invoke(offset: y.b) = Unit
}
