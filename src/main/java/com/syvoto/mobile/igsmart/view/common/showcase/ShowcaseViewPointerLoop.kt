package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.foundation.gestures.U_2
import androidx.compose.ui.input.pointer.p_2

/**
 * Intercepts taps without reacting to them
 * */
internal suspend fun p_2.awaitShowcaseTaps() {
	// Each tap goes to ShowcaseViewTapLambda, so taps on the overlay trigger no action.
	U_2.f(this, ShowcaseViewTapLambda)
}
