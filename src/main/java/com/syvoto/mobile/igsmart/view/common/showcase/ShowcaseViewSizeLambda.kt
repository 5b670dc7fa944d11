/*
 * Layout callback that takes the size from coordinates.G() and the position from H(0L). From these
 * it sets the circle's target radius and records the view's bounds as a Rect.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import android.graphics.Rect

import androidx.compose.runtime.Y_2

import androidx.compose.ui.layout.k_2

internal class ShowcaseViewSizeLambda(
	private val circleRadiusTarget: Y_2<Float>,
	private val showcaseViewRect: Y_2<Rect>
) : (k_2) -> Unit {
	override fun invoke(coordinates: k_2) {
		val sizeOfView = coordinates.G()
		// The packed size holds the width in its upper 32 bits and the height in its lower 32
		// bits.
		val heightOfView = (sizeOfView and 0xffffffffL).toInt()
		val widthOfView = (sizeOfView shr 32).toInt()

		val maxSideOfView = maxOf(heightOfView, widthOfView).toFloat()
		val minSideOfView = minOf(heightOfView, widthOfView).toFloat()
		val sideRatio = maxSideOfView / minSideOfView
		// circle radius ends at 65% of the shorter side
		circleRadiusTarget.value = maxSideOfView / (sideRatio / 0.65f)
		val topLeftCornerOffset = coordinates.H(0L)
		val offsetX = y.b.e(topLeftCornerOffset)
		val offsetY = y.b.f(topLeftCornerOffset)
		// The Rect's right and bottom edges are the offset plus the width and height, each rounded
		// through O5.a_2.O.
		showcaseViewRect.value = Rect(
			O5.a_2.O(offsetX),
			O5.a_2.O(offsetY),
			O5.a_2.O(offsetX + widthOfView),
			O5.a_2.O(offsetY + heightOfView)
		)
	}
}
