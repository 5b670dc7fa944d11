/*
 * Handles a pan gesture on a zoomed page. It moves the page offsets unless the page is already
 * pinned at a bound and the pan would push further past it, then recomputes which bounds are
 * reached. The limit flags persist between calls and gate the next pan. The order is therefore to
 * move first, then reset and re-evaluate the flags against the edge positions written by the
 * bounds updater.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

internal class PdfPageListLimitUpdater(
    private val resetLimitState: () -> Unit,
    private val viewMarginVertical: Float,
    private val context: Context,
    private val viewMarginHorizontal: Float,
    private val listContainerMaxWidth: Float,
    private val pageScale: State<Float>,
    private val isOnLeftLimit: MutableState<Boolean>,
    private val isOnRightLimit: MutableState<Boolean>,
    private val offsetX: MutableState<Float>,
    private val isOnTopLimit: MutableState<Boolean>,
    private val offsetY: MutableState<Float>,
    private val viewOffsetInParentLeft: MutableState<Float>,
    private val viewOffsetInParentRight: MutableState<Float>,
    private val viewOffsetInParentTop: MutableState<Float>,
) : (Offset) -> Unit {
    override fun invoke(pan: Offset) {
        // At scale 1 panning is ignored entirely, leaving the offsets and limit flags unchanged.
        if (pageScale.value != 1f) {
            //Manage horizontal drag without reaching the bounds
            if ((isOnLeftLimit.value != true && isOnRightLimit.value != true) || (isOnLeftLimit.value == true && pan.x < 0) || (isOnRightLimit.value == true && pan.x > 0)
            ) {
                offsetX.value += pan.x
            }
            //Manage vertical drag without reaching the bounds
            if (isOnTopLimit.value != true || (isOnTopLimit.value == true && pan.y < 0)) {
                offsetY.value += pan.y
            }

            resetLimitState()
            // Margins are dp values converted to px with the display density, e.g. 16 dp at
            // density 2.5 is 40 px.
            val marginV =
                viewMarginVertical * context.resources.displayMetrics.density
            val marginH =
                viewMarginHorizontal * context.resources.displayMetrics.density
            val maxWidth = listContainerMaxWidth.plus(marginH)

            // The left limit is set when the left edge after this pan passes the margin, e.g. 30
            // px plus pan.x 15 gives 45 > 40; after that, only pans with negative x move offsetX.
            isOnLeftLimit.value =
                viewOffsetInParentLeft.value + pan.x > marginH
            // The right limit is set when the right edge after the pan falls below the container
            // width plus margin; after that, only pans with positive x move offsetX.
            isOnRightLimit.value =
                viewOffsetInParentRight.value + pan.x < maxWidth
            // The top limit works the same way and then only upward pans (negative y) move
            // offsetY; no bottom limit is tracked.
            isOnTopLimit.value =
                viewOffsetInParentTop.value + pan.y > marginV
        }
    }
}
