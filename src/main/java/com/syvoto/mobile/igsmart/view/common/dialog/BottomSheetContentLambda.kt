package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2

/** Empty composable content for the bottom sheet. */
internal object BottomSheetContentLambda : Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // Neither branch draws anything; O() runs only when masked flags equal 2 and A() is true.
        if (changed and 0xb != 2 || !(composer as n_2).A()) {
            // Nothing to draw.
        } else {
            (composer as n_2).O()
        }
    }
}
