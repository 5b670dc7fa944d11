package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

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
) : (y.b) -> Unit {
    override fun invoke(pan: y.b) {
        // At scale exactly 1 pans are ignored and the limit flags keep their last values.
        if (pageScale.value != 1f) {
            //Manage horizontal drag without reaching the bounds
            if ((isOnLeftLimit.value != true && isOnRightLimit.value != true) || (isOnLeftLimit.value == true && y.b.e(
                    pan
                ) < 0) || (isOnRightLimit.value == true && y.b.e(pan) > 0)
            ) {
                offsetX.value += y.b.e(pan)
            }
            //Manage vertical drag without reaching the bounds
            if (isOnTopLimit.value != true || (isOnTopLimit.value == true && y.b.f(pan) < 0)) {
                offsetY.value += y.b.f(pan)
            }

            // Limit state is reset, then the flags are recomputed from the stored edges plus this
            // pan, so they only gate the next pan. Margins are dp turned into pixels, e.g. 16 ×
            // 2.75 density = 44 px.
            resetLimitState()
            val marginV =
                viewMarginVertical * context.resources.displayMetrics.density
            val marginH =
                viewMarginHorizontal * context.resources.displayMetrics.density
            val maxWidth = listContainerMaxWidth.plus(marginH)

            isOnLeftLimit.value =
                viewOffsetInParentLeft.value + y.b.e(pan) > marginH
            isOnRightLimit.value =
                viewOffsetInParentRight.value + y.b.e(pan) < maxWidth
            isOnTopLimit.value =
                viewOffsetInParentTop.value + y.b.f(pan) > marginV
        }
    }
}
