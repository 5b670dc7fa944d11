/*
 * Renders the back-arrow vector through K_2.b, building it on the first call that is not skipped
 * and reusing it from the shared field w_2.a_3 afterwards. When changed masked by 0b1011 equals
 * 0b0010 and the composer's A() is true, only O() is called and nothing is drawn.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.material.K_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.U_2
import androidx.compose.ui.graphics.u_2
import androidx.compose.ui.graphics.vector.F_2
import androidx.compose.ui.graphics.vector.i_2
import androidx.compose.ui.graphics.vector.k_2
import androidx.compose.ui.graphics.vector.l_2
import androidx.compose.ui.graphics.vector.m_2
import androidx.compose.ui.graphics.vector.t_2
import androidx.compose.ui.graphics.vector.y_2
import androidx.work.w_2

import java.util.ArrayList

internal object TopBarBackIcon : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        // changed = 2 masks to 0b0010 and may skip. changed = 3 masks to 0b0011, so the icon is
        // always drawn.
        if ((changed and 0b1011) != 0b0010 || !(composer as n_2).A()) {
            // Builds the back arrow vector once and caches it.
            var icon = w_2.a_3
            if (icon == null) {
                val builder = androidx.compose.ui.graphics.vector.e_2("Filled.ArrowBack")
                val emptyPath = F_2.a
                val fill = U_2(u_2.b_2)
                // Eleven nodes are added in order to a list sized 32. They are handed to e_2.a
                // with the fill U_2(u_2.b_2) before builder.b() produces the icon.
                val pathNodes = ArrayList<Any>(32)
                pathNodes.add(m_2(20.0f, 11.0f))
                pathNodes.add(k_2(7.83f))
                pathNodes.add(t_2(5.59f, -5.59f))
                pathNodes.add(l_2(12.0f, 4.0f))
                pathNodes.add(t_2(-8.0f, 8.0f))
                pathNodes.add(t_2(8.0f, 8.0f))
                pathNodes.add(t_2(1.41f, -1.41f))
                pathNodes.add(l_2(7.83f, 13.0f))
                pathNodes.add(k_2(20.0f))
                pathNodes.add(y_2(-2.0f))
                pathNodes.add(i_2.c)
                androidx.compose.ui.graphics.vector.e_2.a(builder, pathNodes, fill)
                icon = builder.b()
                w_2.a_3 = icon
            }
            K_2.b(icon, "", null, 0L, composer, 48, 12)
        } else {
            (composer as n_2).O()
        }
    }
}
