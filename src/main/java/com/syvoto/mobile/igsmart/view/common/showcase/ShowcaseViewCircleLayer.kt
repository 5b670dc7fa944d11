/*
 * Draws one frame of the showcase overlay as a DrawScope lambda, reading its three State values
 * anew on each call. It first fills a circle of the animated radius around the target's centre.
 * Once that radius squared exceeds getTargetRectArea(), it cuts a white SrcOut hole in the step's
 * shape over the target and draws a DstIn copy of that shape, scaled and tinted by the pulsating
 * states. The order background, hole, pulse matters because SrcOut and DstIn combine with whatever
 * was drawn before them.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

import com.syvoto.mobile.igsmart.model.showcase.ShowcaseStepData
import com.syvoto.mobile.igsmart.model.showcase.TargetShape

import com.syvoto.mobile.igsmart.view.theme.ThemeColors

internal class ShowcaseViewCircleLayer(
	private val currStep: ShowcaseStepData,
	private val circleRadiusAnimatedValue: State<Float>,
	private val pulsatingTargetScale: State<Float>,
	private val pulsatingTargetColor: State<Color>
) : (DrawScope) -> Unit {
	override fun invoke(drawScope: DrawScope) {
		// darkening background outside circle radius
		val backgroundColor =
			Color(ThemeColors.showcaseBackground.toULong()).copy(alpha = 1f)
		// The background circle, the hole and the pulse are all centred on this same target
		// centre.
		val offsetBackgroundCircle = currStep.targetRect.center
		drawScope.drawCircle(
			backgroundColor,
			circleRadiusAnimatedValue.value,
			offsetBackgroundCircle
		)

		// Hole under target bounds
		val areaOfCircle = circleRadiusAnimatedValue.value.let { radius -> radius.times(radius) }
		val fillStyle = Fill
		// The left side is radius squared with no factor of pi, so radius 100 gives 10000. Until
		// that beats getTargetRectArea(), only the plain circle is drawn and the target stays
		// covered.
		if (areaOfCircle > currStep.getTargetRectArea()) {
			val backgroundTargetBoxColor = Color.White
			when (currStep.targetShape) {
				TargetShape.RoundRectangle -> {
					val topLeftOffset = currStep.targetRect.let { rect ->
						Offset(rect.left, rect.top)
					}
					// Corner radius is a tenth of the target height, for example 80 px tall gives
					// 8 px. The pulse below uses the same value, unscaled.
					val cornerRadius = currStep.targetRect.height / 10
					// SrcOut keeps the white source only where nothing was drawn yet, so the
					// circle's pixels under this rectangle drop out and open the hole.
					drawScope.drawRoundRect(
						backgroundTargetBoxColor,
						topLeftOffset,
						currStep.getTargetRectSize(),
						CornerRadius(cornerRadius, cornerRadius),
						fillStyle,
						1f,
						null,
						BlendMode.SrcOut
					)
				}
				TargetShape.Circle -> {
					drawScope.drawCircle(
						backgroundTargetBoxColor,
						currStep.getTargetRectRadius(),
						currStep.targetRect.center,
						blendMode = BlendMode.SrcOut
					)
				}
			}
		}

		// Small pulsating target with other color

		if (areaOfCircle > currStep.getTargetRectArea()) {
			when (currStep.targetShape) {
				TargetShape.RoundRectangle -> {
					// This delta equals size × (scale − 1). For example, width 200 at scale 1.1
					// gives 20 extra pixels.
					val horizontalScaledDelta =
						currStep.getTargetRectSize().width * pulsatingTargetScale.value - currStep.getTargetRectSize().width
					val verticalScaledDelta =
						currStep.getTargetRectSize().height * pulsatingTargetScale.value - currStep.getTargetRectSize().height
					// The top-left corner moves back by half of each delta so the scaled rectangle
					// stays centred on the target. For example, left 50 with delta 20 becomes 40.
					val rectCenter =
						currStep.targetRect.let { rect -> Offset(rect.left, rect.top) }.let { targetOffset ->
							val newX = targetOffset.x - horizontalScaledDelta / 2
							val newY = targetOffset.y - verticalScaledDelta / 2
							Offset(newX, newY)
						}
					val targetColor = pulsatingTargetColor.value
					val targetRectSize = currStep.getTargetRectSize()
					val scale = pulsatingTargetScale.value
					// an unspecified size can't be scaled
					if (targetRectSize == Size.Unspecified) {
						throw IllegalStateException("Size is unspecified")
					}
					val scaledWidth = targetRectSize.width * scale
					val scaledHeight = targetRectSize.height * scale
					// The scaled width and height make the size of the pulsating rectangle.
					val scaledSize = Size(scaledWidth, scaledHeight)
					val cornerRadius = currStep.targetRect.height / 10
					// DstIn paints the pulse against the pixels already laid down by the
					// background and hole steps.
					drawScope.drawRoundRect(
						targetColor,
						rectCenter,
						scaledSize,
						CornerRadius(cornerRadius, cornerRadius),
						fillStyle,
						1f,
						null,
						BlendMode.DstIn
					)
				}
				TargetShape.Circle -> {
					// Only the radius is scaled here; the centre stays the same as the hole's.
					drawScope.drawCircle(
						pulsatingTargetColor.value,
						currStep.getTargetRectRadius() * pulsatingTargetScale.value,
						currStep.targetRect.center,
						blendMode = BlendMode.DstIn
					)
				}
			}
		}
	}
}
