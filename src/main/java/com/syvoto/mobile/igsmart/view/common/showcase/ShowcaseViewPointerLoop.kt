/*
 * Runs detectTapGestures with ShowcaseViewTapLambda, whose body only returns Unit, for as long as
 * the surrounding pointer-input coroutine runs.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Intercepts taps without reacting to them
 * */
internal suspend fun PointerInputScope.awaitShowcaseTaps() {
	detectTapGestures(onTap = ShowcaseViewTapLambda)
}
