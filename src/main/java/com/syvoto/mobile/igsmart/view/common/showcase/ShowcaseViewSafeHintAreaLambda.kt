/*
 * Offset lambda that builds its result on each call from the current left and top of the safe hint
 * rect, through f.a and g_2.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import P.g_2

import Z1.f

import android.graphics.Rect

import androidx.compose.runtime.Y_2

internal class ShowcaseViewSafeHintAreaLambda(private val safeHintAreaRect: Y_2<Rect>) :
	(P.b) -> g_2 {
	override fun invoke(density: P.b): g_2 {
		return g_2(f.a(safeHintAreaRect.value.left, safeHintAreaRect.value.top))
	}
}
