/*
 * Matches TopBarLogoImage step for step. It paints R.drawable.ic_logo via d_2.b, or calls only O()
 * when changed masked by 0b1011 is 0b0010 and A() is true.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import com.syvoto.mobile.igsmart.R

internal object TopBarLogoImageAlt : (j_2, Int) -> Unit {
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
