/*
 * Draws R.drawable.ic_logo through d_2.b with every optional argument null. The exception is when
 * changed masked by 0b1011 is 0b0010 and the composer's A() holds; then only O() is called.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import com.syvoto.mobile.igsmart.R

internal object TopBarLogoImage : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0b1011) != 0b0010 || !(composer as n_2).A()) {
            androidx.compose.foundation.d_2.b(
                p1.c_2.J(R.drawable.ic_logo, 0, composer), null, null, null, null, 0.0f, null, composer, 56, 124
            )
        } else {
            (composer as n_2).O()
        }
    }
}
