/*
 * Emits two nested layout nodes into the given composer and calls Q_2.a inside the inner one. The
 * outer node uses the E_2.c modifier and the inner node uses a chain built from size 100. Each
 * node follows the same order: build the policy, read the key hash and locals, build the modifier,
 * check the applier, start the node, then write policy, locals, key hash and modifier. When the
 * mask test and A() both pass, only O() runs and no node is emitted.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.layout.E_2
import androidx.compose.foundation.layout.h_2
import androidx.compose.material.Q_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.u_2
import androidx.compose.ui.l_2
import androidx.compose.ui.node.q0_2

/** Composable content of the loading dialog: a full-size box holding a rounded box with the indicator. */
internal object LoadingDialogContentLambda : Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // The drawing branch runs unless changed and 0xb equals 2 and A() returns true. For
        // example, changed 3 gives 3 and 0xb = 3, so it always draws, while changed 2 with A()
        // true goes to O().
        if (changed and 0xb != 2 || !(composer as n_2).A()) {
            val modifier = l_2.c
            val fillMaxSize = E_2.c
            val alignment = androidx.compose.ui.a_2.e

            // Outer box filling the available space
            val outerPolicy = h_2.d(alignment, false)
            val composerImpl = composer as n_2
            val outerKeyHash = composerImpl.P
            val outerLocals = composerImpl.m()
            val outerModifier = androidx.compose.ui.j_2.d(composer, fillMaxSize)
            val nodeFactory = androidx.compose.ui.node.f.b
            // The applier test is computed once and reused for the inner node, because both nodes
            // go into the same composer.
            val isNodeApplier = composerImpl.a_3 is q0_2
            // When the applier is not a q0_2, d_2.K() runs and a NullPointerException is thrown
            // before any node is started.
            if (!isNodeApplier) {
                androidx.compose.runtime.d_2.K()
                throw NullPointerException()
            }
            composerImpl.Y()
            // O picks the branch: when it is true, l(nodeFactory) is called, and otherwise h0() is
            // called. The inner node repeats this choice with the same factory.
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.h0()
            }
            // These setters are read once and reused for the inner node, so both nodes receive
            // their four properties in the same order.
            val setPolicy = androidx.compose.ui.node.f.f
            androidx.compose.runtime.d_2.W(setPolicy, composer, outerPolicy)
            val setLocals = androidx.compose.ui.node.f.e
            androidx.compose.runtime.d_2.W(setLocals, composer, outerLocals)
            val setKeyHash = androidx.compose.ui.node.f.i
            // The key hash is written only when O is true or J() differs from the outerKeyHash
            // read before the node was started.
            if (composerImpl.O || composerImpl.J() != outerKeyHash) {
                androidx.privacysandbox.ads.adservices.java.internal.a_2.z(outerKeyHash, composerImpl, outerKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.f.c
            androidx.compose.runtime.d_2.W(setModifier, composer, outerModifier)

            // Inner box of size 100 with a rounded background
            val innerModifierChain = androidx.compose.foundation.d_2.d(E_2.f(modifier, 100), u_2.c, p.f.a(8))
            val innerPolicy = h_2.d(alignment, false)
            // P and m() are read again here instead of reusing the outer values.
            val innerKeyHash = composerImpl.P
            val innerLocals = composerImpl.m()
            val innerModifier = androidx.compose.ui.j_2.d(composer, innerModifierChain)
            if (!isNodeApplier) {
                androidx.compose.runtime.d_2.K()
                throw NullPointerException()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.h0()
            }
            androidx.compose.runtime.d_2.W(setPolicy, composer, innerPolicy)
            androidx.compose.runtime.d_2.W(setLocals, composer, innerLocals)
            if (composerImpl.O || composerImpl.J() != innerKeyHash) {
                androidx.privacysandbox.ads.adservices.java.internal.a_2.z(innerKeyHash, composerImpl, innerKeyHash, setKeyHash)
            }
            androidx.compose.runtime.d_2.W(setModifier, composer, innerModifier)

            // This is the only child of the inner node. It is called with null, 0L, 0.0f and the
            // flags 0 and 7.
            Q_2.a(null, 0L, 0.0f, composer, 0, 7)

            // Close the inner and the outer node
            composerImpl.r(true)
            // One r(true) call is made for each node started above, so the count must change
            // whenever a node is added or removed.
            composerImpl.r(true)
        } else {
            (composer as n_2).O()
        }
    }
}
