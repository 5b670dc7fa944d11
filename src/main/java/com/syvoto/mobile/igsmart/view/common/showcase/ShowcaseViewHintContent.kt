/*
 * Builds the hint column for one step inside the composer. The column's measure policy takes its
 * horizontal alignment from the step's hintTextColumnAlignment. The column then holds the step's
 * hintText rendered by StyledText and a button whose click handler is a cached
 * ShowcaseViewCloseLambda over the shared mode state. The calls run in a fixed sequence: node
 * setup starting with Y(), the W calls for measure policy, local map, key hash and modifier, then
 * the text and the button, and finally r(true).
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.material.k_2
import androidx.compose.runtime.Y_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.u_2
import androidx.compose.ui.l_2
import androidx.compose.ui.node.q0_2

import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseStepData
import com.syvoto.mobile.igsmart.view.common.StyledText
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

/**
 * Column with the hint text and the button that closes the step
 */
internal class ShowcaseViewHintContent(
	private val currStep: ShowcaseStepData,
	private val circleAnimationState: Y_2<ShowcaseMode>
) : (androidx.compose.animation.f, j_2, Int) -> Unit {
	override fun invoke(scope: androidx.compose.animation.f, composer: j_2, changed: Int) {
		val columnModifier = androidx.compose.foundation.layout.b.i(
			l_2.c,
			O5.a_2.A(composer, R.dimen.padding_small),
			0f,
			2
		)
		// Only the column's alignment comes from the step; text alignment is a separate step
		// field, hintTextAlignment, read further down.
		val horizontalAlignment = currStep.hintTextColumnAlignment
		val measurePolicy = androidx.compose.foundation.layout.l_2.a(
			androidx.compose.foundation.layout.f.c,
			horizontalAlignment,
			composer,
			0
		)
		val composerImpl = composer as n_2
		val compositeKeyHash = composerImpl.P
		val localMap = composerImpl.m()
		val materializedModifier = androidx.compose.ui.j_2.d(composer, columnModifier)
		val nodeFactory = androidx.compose.ui.node.f.b
		if (composerImpl.a_3 !is q0_2) {
			androidx.compose.runtime.d_2.K()
		}
		composerImpl.Y()
		// O picks between the l(nodeFactory) branch and the h0() branch, and the W calls after it
		// run on either path.
		if (composerImpl.O) {
			composerImpl.l(nodeFactory)
		}
		else {
			composerImpl.h0()
		}
		androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.f, composer, measurePolicy)
		androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.e, composer, localMap)
		val setCompositeKeyHash = androidx.compose.ui.node.f.i
		// The key hash is written only when O is set or J() returns something other than the hash
		// read at the start, so an unchanged hash is not written again.
		if (composerImpl.O || composerImpl.J() != compositeKeyHash) {
			androidx.privacysandbox.ads.adservices.java.internal.a_2.z(
				compositeKeyHash,
				composerImpl,
				compositeKeyHash,
				setCompositeKeyHash
			)
		}
		androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.c, composer, materializedModifier)

		val textModifier = androidx.compose.foundation.layout.b.k(
			l_2.c,
			0f,
			O5.a_2.A(composer, R.dimen.padding_mid),
			0f,
			0f,
			13
		)
		val hintText = currStep.hintText
		val textColor = u_2.c
		val fontWeight = androidx.compose.ui.text.font.l_2.d
		val hintTextAlignment = currStep.hintTextAlignment
		// Text colour and weight are fixed here rather than taken from the step. The size comes
		// from the text_mid dimension, and the alignment from hintTextAlignment.
		StyledText(
			hintText,
			textModifier,
			textColor,
			com.google.common.util.concurrent.c_2.B(4294967296L, O5.a_2.A(composer, R.dimen.text_mid)),
			fontWeight,
			hintTextAlignment,
			10,
			0L,
			0,
			false,
			composer,
			1597824,
			896
		)

		val buttonModifier = androidx.compose.foundation.layout.b.k(
			l_2.c,
			0f,
			O5.a_2.A(composer, R.dimen.padding_small),
			0f,
			0f,
			13
		)
		val shape = p.f.a
		val colors = k_2.a(ThemeColors.buttonBackground, composer, 6, 14)
		// The handler is built and stored with e0 only when stateChanged is true or J() returns
		// i_2.a. Otherwise the stored ShowcaseViewCloseLambda is reused, so one state instance
		// keeps one handler.
		val stateChanged = composerImpl.f(circleAnimationState)
		var onClick = composerImpl.J()
		if (stateChanged || onClick == i_2.a) {
			onClick = ShowcaseViewCloseLambda(circleAnimationState)
			composerImpl.e0(onClick)
		}
		@Suppress("UNCHECKED_CAST")
		val onClickAction = onClick as () -> Unit
		// The button takes the cached handler, a modifier built with padding_small, the shape
		// p.f.a, colours from ThemeColors.buttonBackground and the content
		// ShowcaseViewSingletons.buttonContent.
		androidx.compose.material.d_2.c(
			onClickAction,
			buttonModifier,
			false,
			null,
			null,
			shape,
			colors,
			null,
			ShowcaseViewSingletons.buttonContent,
			composer,
			805306368,
			348
		)
		composerImpl.r(true)
	}
}
