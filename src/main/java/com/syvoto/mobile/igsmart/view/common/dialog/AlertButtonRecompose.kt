package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

/**
 * Calls AlertButton again with the captured arguments.
 */
internal class AlertButtonRecompose(
    private val modifier: Modifier,
    private val backgroundColor: Long,
    private val paddingTop: Float,
    private val icon: Painter?,
    private val text: String,
    private val bottomText: String?,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int
    ): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Bit 0 is set on changed before it is passed on. The incoming changedFlags are ignored.
        AlertButton(
            modifier,
            backgroundColor,
            paddingTop ,
            icon,
            text,
            bottomText,
            onClick,
            composer,
            updateChangedFlags(changed or 0b1),
            defaults
        )
    }
}
