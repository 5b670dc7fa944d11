/*
 * Matches TopBarTintedIcon step for step. It draws drawable 2131165392 via K_2.a with l0_2.g of
 * R.color.white, or calls only O() when changed masked by 0b1011 is 0b0010 and A() is true.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.material.K_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import com.syvoto.mobile.igsmart.R
import m3.l0_2

internal object TopBarTintedIconAlt : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0b1011) != 0b0010 || !(composer as n_2).A()) {
            K_2.a(
                p1.c_2.J(2131165392, 0, composer), null, null, l0_2.g(composer, R.color.white), composer, 56, 4
            )
        } else {
            (composer as n_2).O()
        }
    }
}
