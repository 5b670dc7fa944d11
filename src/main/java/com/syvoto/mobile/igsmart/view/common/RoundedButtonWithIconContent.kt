/*
 * Emits a row holding an image painted from iconRes and sized by R.dimen.icon_small, followed by
 * text in the textColor resource padded by R.dimen.padding_smallest. The row node is assembled
 * step by step on the composer. Its measure policy, local map, key hash and materialized modifier
 * are set before both children, and r(true) follows them.
 */
package com.syvoto.mobile.igsmart.view.common

import androidx.compose.foundation.layout.A_2
import androidx.compose.foundation.layout.C_2
import androidx.compose.foundation.layout.E_2
import androidx.compose.material.i0_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.l_2
import androidx.compose.ui.node.q0_2
import com.syvoto.mobile.igsmart.R
import m3.l0_2

// Row content of the rounded button: an icon image followed by centred text.
internal class RoundedButtonWithIconContent(
    private val iconRes: Int,
    private val dirty: Int,
    private val textColor: Int,
    private val text: String,
) : (C_2, j_2, Int) -> Unit {
    override fun invoke(
        it: C_2,
        composer: j_2,
        changed: Int
    ) {
        // changed = 0x10 masks to 16, so if A() is true only O() runs. changed = 0x11 masks to
        // 0x11, so the row is always emitted.
        if ((changed and 0x51) == 16) {
            val skipComposer = composer as n_2
            if (skipComposer.A()) {
                skipComposer.O()
                return
            }
        }
        val verticalAlignment = androidx.compose.ui.a_2.l
        val horizontalArrangement = androidx.compose.foundation.layout.b.a
        val modifier = l_2.c
        val measurePolicy = A_2.a(horizontalArrangement, verticalAlignment, composer, 54)
        val composerImpl = composer as n_2
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.m()
        val materializedModifier = androidx.compose.ui.j_2.d(composer, modifier)
        val nodeFactory = androidx.compose.ui.node.f.b
        // If the composer's a_3 is not a q0_2, d_2.K() runs and a NullPointerException is thrown
        // before any node work.
        if (composerImpl.a_3 !is q0_2) {
            androidx.compose.runtime.d_2.K()
            throw NullPointerException()
        }
        composerImpl.Y()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.h0()
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.f, composer, measurePolicy)
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.e, composer, localMap)
        val setCompositeKeyHash = androidx.compose.ui.node.f.i
        // The key hash is written only when O is true or when J() differs from the value read from
        // P.
        if (composerImpl.O || composerImpl.J() != compositeKeyHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(
                compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash
            )
        }
        androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.c, composer, materializedModifier)
        val iconModifier = E_2.f(modifier, O5.a_2.A(composer, R.dimen.icon_small))
        val contentScale = androidx.compose.ui.layout.g_2.b
        // The painter's flag is (dirty shr 9) and 0xe, so dirty = 0x400 gives 2.
        androidx.compose.foundation.d_2.b(
            p1.c_2.J(iconRes, (dirty shr 9) and 0xe, composer), null, iconModifier, null, contentScale, 0.0f,
            null, composer, 24632, 104
        )
        // The text takes its flag the same way from bit 12 upward, so dirty = 0x2000 gives 2.
        i0_2.b(
            text,
            androidx.compose.foundation.layout.b.i(
                E_2.c(modifier, 1.0f), O5.a_2.A(composer, R.dimen.padding_smallest), 0.0f, 2
            ),
            l0_2.g(composer, textColor), 0L, null, null, null, 0L, null, androidx.compose.ui.text.style.f(3), 0L,
            0, false, 0, null, null, composer, (dirty shr 12) and 0xe, 0, 65016
        )
        composerImpl.r(true)
    }
}
