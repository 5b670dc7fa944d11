/*
 * Holds every argument of one CommonComponents.RoundedButtonWithIcon call and repeats that call
 * when invoked with a composer. The changed value it is given is ignored.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.runtime.j_2
import androidx.compose.ui.o_2

internal class RoundedButtonWithIconRecompose(
    private val modifier: o_2,
    private val backgroundColor: Int,
    private val textColor: Int,
    private val iconRes: Int,
    private val text: String,
    private val onClick: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (j_2, Int) -> Unit {
    override fun invoke(
        composer: j_2,
        changed: Int
    ) {
        // changedFlags goes to d_2.a0 with bit 0 forced on, so 0 becomes 1.
        CommonComponents.RoundedButtonWithIcon(
            modifier, backgroundColor, textColor, iconRes, text, onClick, composer,
            androidx.compose.runtime.d_2.a0(changedFlags or 0b1), defaultFlags
        )
    }
}
