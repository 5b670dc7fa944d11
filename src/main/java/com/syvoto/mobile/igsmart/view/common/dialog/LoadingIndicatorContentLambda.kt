/*
 * Calls Q_2.a with null, 0L, 0.0f and the flags 0 and 7, unless the mask test and A() both pass.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.material.Q_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2

/** Composable content showing the loading indicator. */
internal object LoadingIndicatorContentLambda : Function3<androidx.compose.foundation.layout.j_2, j_2, Int, Unit> {
    override fun invoke(scope: androidx.compose.foundation.layout.j_2, composer: j_2, changed: Int) {
        // The mask here is 0x51 with target 0x10. For example, changed 0x10 gives 0x10 and 0x51 =
        // 0x10, so with A() true only O() runs.
        if (changed and 0x51 != 0x10 || !(composer as n_2).A()) {
            Q_2.a(null, 0L, 0.0f, composer, 0, 7)
        } else {
            (composer as n_2).O()
        }
    }
}
