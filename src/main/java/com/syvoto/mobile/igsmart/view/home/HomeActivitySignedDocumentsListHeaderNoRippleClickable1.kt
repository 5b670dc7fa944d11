/*
 * Builds a clickable modifier that shows no indication. It keeps one MutableInteractionSource in
 * the composer's remembered slot, so recompositions reuse it, and it forwards clicks to onClick
 * through a wrapper.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

@Suppress("FunctionName")
class HomeActivitySignedDocumentsListHeaderNoRippleClickable1(
    private val onClick: () -> Unit
) : (Modifier, Composer, Int) -> Modifier {

    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        // The replace group scopes the remembered slot, so startReplaceGroup and endReplaceGroup
        // must stay paired around the lookup.
        composer.startReplaceGroup(1984865641)
        var interactionSource = composer.rememberedValue()
        // On the first composition the slot is empty, so a new source is created and stored; later
        // passes read it back.
        if (interactionSource == Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }

        // Clickable without ripple indication
        val clickableModifier = modifier.clickable(
            interactionSource as MutableInteractionSource,
            null,
            onClick = HomeActivitySignedDocumentsListHeaderNoRippleClickable11(onClick)
        )
        composer.endReplaceGroup()
        return clickableModifier
    }
}
