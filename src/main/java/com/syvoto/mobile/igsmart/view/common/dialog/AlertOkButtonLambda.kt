package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.layout.C_2
import androidx.compose.material.i0_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2

/** Composable content that shows the "OK" text of an alert. */
internal object AlertOkButtonLambda : Function3<C_2, j_2, Int, Unit> {
    override fun invoke(scope: C_2, composer: j_2, changed: Int) {
        // Draws unless the masked flags equal 0x10 and A() is true; e.g. changed = 0x11 masks to
        // 0x11, so the text is always emitted.
        if (changed and 0x51 != 0x10 || !(composer as n_2).A()) {
            i0_2.b(
                "OK", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 6, 0, 65534
            )
        } else {
            (composer as n_2).O()
        }
    }
}
