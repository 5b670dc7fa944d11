/*
 * Given a circle radius, places the hint around the step's target and writes the results into
 * shared states. polarOffset first yields two points at that radius: one at an angle fixed by
 * hintTextPosition, the other 120 apart. These points, one edge of targetRect and the bounds of
 * showcaseViewRect then form the safe hint rect, chosen on the side given by isHintBelowTarget.
 * Last, the hint image offset is set above or below the target. showcaseViewRect is only read
 * here, so it must be filled first; with an empty Rect(), right and bottom clamp to at most 0.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import P.g_2

import Z1.f

import android.content.Context
import android.graphics.Rect

import androidx.compose.runtime.Y_2

import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.showcase.HintImagePosition
import com.syvoto.mobile.igsmart.model.showcase.HintTextPosition
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseStepData

internal class ShowcaseViewSetupSafeAreaLambda(
	private val currStep: ShowcaseStepData,
	private val isHintBelowTarget: Boolean,
	private val context: Context,
	private val intersectPointOffset: Y_2<g_2>,
	private val intersectPointOppositeSideOffset: Y_2<g_2>,
	private val showcaseViewRect: Y_2<Rect>,
	private val safeHintAreaRect: Y_2<Rect>,
	private val hintImageOffset: Y_2<g_2>
) : (Float) -> Unit {
	override fun invoke(radius: Float) {
		// Safe area code
		// Angle of the intersection point on the circle around the target
		val intersectPointAngle = when (currStep.hintTextPosition) {
			HintTextPosition.TopLeft -> 230f
			HintTextPosition.Top -> 275f
			HintTextPosition.TopRight -> 320f
			HintTextPosition.Right -> 0f
			HintTextPosition.Left -> 180f
			HintTextPosition.BottomRight -> 15f
			HintTextPosition.Bottom -> 150f
			HintTextPosition.BottomLeft -> 165f
		}
		intersectPointOffset.value =
			g_2(
				polarOffset(
					y.b.e(currStep.targetRect.a()),
					y.b.f(currStep.targetRect.a()),
					radius,
					intersectPointAngle
				)
			)
		// The opposite point's angle is 120 less when the hint sits below the target and 120 more
		// otherwise. For example, Bottom at 150 below gives 30, and Top at 275 above gives 395.
		intersectPointOppositeSideOffset.value = g_2(
			polarOffset(
				y.b.e(currStep.targetRect.a()), y.b.f(currStep.targetRect.a()), radius,
				if (isHintBelowTarget) intersectPointAngle - 120 else intersectPointAngle + 120
			)
		)
		// Below the target: left comes from the upper 32 bits of the first point, top from
		// targetRect.d, right from the upper bits of the opposite point, and bottom from the first
		// point's lower 32 bits. Each edge is clamped inside showcaseViewRect.
		safeHintAreaRect.value = if (isHintBelowTarget) {
			Rect(
				maxOf(
					showcaseViewRect.value.left,
					(intersectPointOffset.getOffset() shr 32).toInt()
				),
				maxOf(showcaseViewRect.value.top, O5.a_2.O(currStep.targetRect.d)),
				minOf(
					showcaseViewRect.value.right,
					(intersectPointOppositeSideOffset.value.a shr 32).toInt()
				),
				minOf(
					showcaseViewRect.value.bottom,
					(intersectPointOffset.getOffset() and 0xffffffffL).toInt()
				)
			)
		}
		else {
			// Above the target: top comes from the first point's lower 32 bits and bottom from
			// targetRect.b_2, while left and right come from the same points as in the other
			// branch.
			Rect(
				maxOf(
					showcaseViewRect.value.left,
					(intersectPointOffset.getOffset() shr 32).toInt()
				),
				maxOf(
					showcaseViewRect.value.top,
					(intersectPointOffset.getOffset() and 0xffffffffL).toInt()
				),
				minOf(
					showcaseViewRect.value.right,
					(intersectPointOppositeSideOffset.value.a shr 32).toInt()
				),
				minOf(
					showcaseViewRect.value.bottom,
					O5.a_2.O(currStep.targetRect.b_2)
				)
			)
		}

		// A null hintImagePosition falls back to Top.
		hintImageOffset.value =
			g_2(
				(with(context) {
					currStep.hintImagePosition ?: HintImagePosition.Top
				})
					.let { hintImagePosition ->
						val racketIconSize =
							context.resources.getDimensionPixelSize(R.dimen.icon_big)
						val paddingSize =
							context.resources.getDimensionPixelSize(R.dimen.padding_mid)
						when (hintImagePosition) {
							// The image is centred horizontally by subtracting half the icon size.
							// Vertically it sits one icon plus one padding before targetRect.b_2;
							// for example, 300 − 48 − 16 gives 236.
							HintImagePosition.Top -> f.a(
								O5.a_2.O(y.b.e(currStep.targetRect.a()) - racketIconSize / 2),
								O5.a_2.O(currStep.targetRect.b_2 - racketIconSize - paddingSize)
							)

							// Below the target, the image's top edge sits one padding past
							// targetRect.d.
							HintImagePosition.Bottom -> f.a(
								O5.a_2.O(y.b.e(currStep.targetRect.a()) - racketIconSize / 2),
								O5.a_2.O(currStep.targetRect.d + paddingSize)
							)
						}
					}
			)
	}
}
