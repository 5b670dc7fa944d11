/*
 * Captures every argument of one AlertButton call, so the same button can be drawn again by
 * invoking this object with no arguments.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

internal class AlertButtonRecompose(
    private val modifier: Modifier,
    private val backgroundColor: Color,
    private val paddingTop: Dp,
    private val icon: Painter?,
    private val text: String,
    private val bottomText: String?,
    private val onClick: () -> Unit
    ): @Composable () -> Unit {
    /**
     * Each invocation forwards the stored values in their declared order, so every call draws an
     * identical button.
     */
    @Composable
    override fun invoke() {
        AlertButton(
            modifier,
            backgroundColor,
            paddingTop ,
            icon,
            text,
            bottomText,
            onClick
        )
    }
}
