package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.runtime.B0_2
import androidx.compose.ui.graphics.u_2
import androidx.work.w_2

import com.syvoto.mobile.igsmart.model.showcase.ShowcaseStepData
import com.syvoto.mobile.igsmart.model.showcase.TargetShape

import com.syvoto.mobile.igsmart.view.theme.ThemeColors

import z.e_2
import z.f
import z.i_2

internal class ShowcaseViewCircleLayer(
	private val currStep: ShowcaseStepData,
	private val circleRadiusAnimatedValue: B0_2<Float>,
	private val pulsatingTargetScale: B0_2<Float>,
	private val pulsatingTargetColor: B0_2<u_2>
) : (f) -> Unit {
	/**
	 * Draw order matters: the darkened circle comes first, then the target hole over it, then the
	 * pulsating target over the hole.
	 */
	override fun invoke(drawScope: f) {
		// darkening background outside circle radius
		val backgroundColor =
			u_2.b(ThemeColors.showcaseBackground, 1f)
		val offsetBackgroundCircle = currStep.targetRect.a()
		e_2.b(
			drawScope,
			backgroundColor,
			circleRadiusAnimatedValue.value,
			offsetBackgroundCircle,
			0,
			120
		)

		// Hole under target bounds
		val areaOfCircle = circleRadiusAnimatedValue.value.let { radius -> radius.times(radius) }
		val fillStyle = i_2.a
		// The hole is drawn only after the circle has grown past targetRectArea, so it stays
		// hidden while the circle is still small.
		if (areaOfCircle > currStep.targetRectArea) {
			val backgroundTargetBoxColor = u_2.c
			when (currStep.targetShape) {
				TargetShape.RoundRectangle -> {
					val topLeftOffset = currStep.targetRect.let { rect ->
						p1.c_2.b(rect.a, rect.b_2)
					}
					// The pulsating rectangle uses this same corner radius unscaled, so both
					// shapes keep matching corners.
					val cornerRadius = currStep.targetRect.b() / 10
					drawScope.d(
						backgroundTargetBoxColor,
						topLeftOffset,
						currStep.targetRectSize,
						w_2.a(cornerRadius, cornerRadius),
						fillStyle,
						1f,
						null,
						7
					)
				}
				TargetShape.Circle -> {
					e_2.b(
						drawScope,
						backgroundTargetBoxColor,
						currStep.targetRectRadius,
						currStep.targetRect.a(),
						7,
						56
					)
				}
			}
		}

		// Small pulsating target with other color

		if (areaOfCircle > currStep.targetRectArea) {
			when (currStep.targetShape) {
				TargetShape.RoundRectangle -> {
					val horizontalScaledDelta =
						y.e_2.d(currStep.targetRectSize) * pulsatingTargetScale.value - y.e_2.d(currStep.targetRectSize)
					val verticalScaledDelta =
						y.e_2.b(currStep.targetRectSize) * pulsatingTargetScale.value - y.e_2.b(currStep.targetRectSize)
					val rectCenter =
						currStep.targetRect.let { rect -> p1.c_2.b(rect.a, rect.b_2) }.let { targetOffset ->
							val newX = y.b.e(targetOffset) - horizontalScaledDelta / 2
							val newY = y.b.f(targetOffset) - verticalScaledDelta / 2
							p1.c_2.b(newX, newY)
						}
					val targetColor = pulsatingTargetColor.value.a
					val targetRectSize = currStep.targetRectSize
					val scale = pulsatingTargetScale.value
					// an unspecified size can't be scaled
					if (targetRectSize == 9205357640488583168L) {
						m3.l0_2.I()
					}
					val scaledWidth = Float.fromBits((targetRectSize shr 32).toInt()) * scale
					val scaledHeight = Float.fromBits((targetRectSize and 0xffffffffL).toInt()) * scale
					// This repacks width into the upper 32 bits and height into the lower 32 bits,
					// the same layout the size is read from.
					val scaledSize = (scaledHeight.toRawBits().toLong() and 0xffffffffL) or
							(scaledWidth.toRawBits().toLong() shl 32)
					val cornerRadius = currStep.targetRect.b() / 10
					drawScope.d(
						targetColor,
						rectCenter,
						scaledSize,
						w_2.a(cornerRadius, cornerRadius),
						fillStyle,
						1f,
						null,
						6
					)
				}
				TargetShape.Circle -> {
					e_2.b(
						drawScope,
						pulsatingTargetColor.value.a,
						currStep.targetRectRadius * pulsatingTargetScale.value,
						currStep.targetRect.a(),
						6,
						56
					)
				}
			}
		}
	}
}
