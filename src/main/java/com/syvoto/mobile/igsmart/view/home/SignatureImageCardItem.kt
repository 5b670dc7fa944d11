/*
 * Builds one signature card as nested blocks: outer, padded, full-width row, inner row and a
 * weighted block holding the bitmap, then a selection toggle and an item divider. Each block
 * repeats the same steps on the shared composerImpl: read P and m(), build a node modifier, call
 * Y, then call l(createNode) or h0 depending on O, then set policy, locals, key hash and modifier
 * in that order. The toggle sends clicks to onCardClicked through SignatureSelectionClickHandler
 * and draws its icon with SignatureSelectionIcon.
 */
package com.syvoto.mobile.igsmart.view.home

import android.graphics.Bitmap

import androidx.compose.foundation.layout.A_2
import androidx.compose.foundation.layout.D_2
import androidx.compose.foundation.layout.E_2
import androidx.compose.material.J_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.l_2
import androidx.compose.ui.node.q0_2

import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.SignatureMaskModel

/**
 * Holds everything one card needs; dirty is read only to build the flags passed to ItemDivider.
 */
internal class SignatureImageCardItem(
    private val itemIndex: Int,
    private val itemsInSection: Int,
    private val dirty: Int,
    private val signatureImage: SignatureMaskModel,
    private val onCardClicked: (SignatureMaskModel) -> Unit
) : (j_2, Int) -> Unit {
    /**
     * The body runs unless changed masks to 2 under 0xB and A() returns true; for example changed
     * = 6 masks to 2 and can skip, while changed = 3 masks to 3 and always runs.
     */
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0xB) != 2 || !(composer as n_2).A()) {
            val baseModifier = l_2.c
            val topArrangement = androidx.compose.foundation.layout.f.c
            val startAlignment = androidx.compose.ui.a_2.m

            // Outer column
            val outerPolicy = androidx.compose.foundation.layout.l_2.a(topArrangement, startAlignment, composer, 0)
            val composerImpl = composer as n_2
            val outerKeyHash = composerImpl.P
            val outerLocals = composerImpl.m()
            val outerModifier = androidx.compose.ui.j_2.d(composer, baseModifier)
            val createNode = androidx.compose.ui.node.f.b
            // Checked once and reused by all five blocks: whenever a_3 is not a q0_2, d_2.K() runs
            // before each Y call.
            val isUiApplier = composerImpl.a_3 is q0_2
            if (!isUiApplier) {
                androidx.compose.runtime.d_2.K()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(createNode)
            } else {
                composerImpl.h0()
            }
            val setMeasurePolicy = androidx.compose.ui.node.f.f
            androidx.compose.runtime.d_2.W(setMeasurePolicy, composer, outerPolicy)
            val setLocals = androidx.compose.ui.node.f.e
            androidx.compose.runtime.d_2.W(setLocals, composer, outerLocals)
            val setKeyHash = androidx.compose.ui.node.f.i
            // z receives the key hash only when O is true or J() no longer equals the value read
            // from P before this block started.
            if (composerImpl.O || composerImpl.J() != outerKeyHash) {
                androidx.privacysandbox.ads.adservices.java.internal.a_2.z(outerKeyHash, composerImpl, outerKeyHash, setKeyHash)
            }
            val setModifier = androidx.compose.ui.node.f.c
            androidx.compose.runtime.d_2.W(setModifier, composer, outerModifier)

            // Padded column
            val bigMidPadding = O5.a_2.A(composer, R.dimen.padding_big_mid)
            // padding_mid is passed first and padding_big_mid second; both are read from dimension
            // resources through O5.a_2.A on every pass.
            val paddedModifier = androidx.compose.foundation.layout.b.h(
                baseModifier,
                O5.a_2.A(composer, R.dimen.padding_mid),
                bigMidPadding
            )
            // Uses the same arrangement and alignment as the outer block, so only the padding
            // differs between the two.
            val paddedPolicy = androidx.compose.foundation.layout.l_2.a(topArrangement, startAlignment, composer, 0)
            val paddedKeyHash = composerImpl.P
            val paddedLocals = composerImpl.m()
            val paddedNodeModifier = androidx.compose.ui.j_2.d(composer, paddedModifier)
            if (!isUiApplier) {
                androidx.compose.runtime.d_2.K()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(createNode)
            } else {
                composerImpl.h0()
            }
            androidx.compose.runtime.d_2.W(setMeasurePolicy, composer, paddedPolicy)
            androidx.compose.runtime.d_2.W(setLocals, composer, paddedLocals)
            if (composerImpl.O || composerImpl.J() != paddedKeyHash) {
                androidx.privacysandbox.ads.adservices.java.internal.a_2.z(paddedKeyHash, composerImpl, paddedKeyHash, setKeyHash)
            }
            androidx.compose.runtime.d_2.W(setModifier, composer, paddedNodeModifier)

            // Full-width row
            val rowModifier = E_2.c(baseModifier, 1.0f)
            val centerVertically = androidx.compose.ui.a_2.l
            // Differs from the inner row below only in arrangement (f.a versus f.g) and flag (48
            // versus 54); both use centerVertically and a full-width modifier.
            val rowPolicy = A_2.a(androidx.compose.foundation.layout.f.a, centerVertically, composer, 48)
            val rowKeyHash = composerImpl.P
            val rowLocals = composerImpl.m()
            val rowNodeModifier = androidx.compose.ui.j_2.d(composer, rowModifier)
            if (!isUiApplier) {
                androidx.compose.runtime.d_2.K()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(createNode)
            } else {
                composerImpl.h0()
            }
            androidx.compose.runtime.d_2.W(setMeasurePolicy, composer, rowPolicy)
            androidx.compose.runtime.d_2.W(setLocals, composer, rowLocals)
            if (composerImpl.O || composerImpl.J() != rowKeyHash) {
                androidx.privacysandbox.ads.adservices.java.internal.a_2.z(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            androidx.compose.runtime.d_2.W(setModifier, composer, rowNodeModifier)

            // Inner row holding the image and the selection toggle
            val innerRowModifier = E_2.c(baseModifier, 1.0f)
            val innerRowPolicy = A_2.a(androidx.compose.foundation.layout.f.g, centerVertically, composer, 54)
            val innerRowKeyHash = composerImpl.P
            val innerRowLocals = composerImpl.m()
            val innerRowNodeModifier = androidx.compose.ui.j_2.d(composer, innerRowModifier)
            if (!isUiApplier) {
                androidx.compose.runtime.d_2.K()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(createNode)
            } else {
                composerImpl.h0()
            }
            androidx.compose.runtime.d_2.W(setMeasurePolicy, composer, innerRowPolicy)
            androidx.compose.runtime.d_2.W(setLocals, composer, innerRowLocals)
            if (composerImpl.O || composerImpl.J() != innerRowKeyHash) {
                androidx.privacysandbox.ads.adservices.java.internal.a_2.z(innerRowKeyHash, composerImpl, innerRowKeyHash, setKeyHash)
            }
            androidx.compose.runtime.d_2.W(setModifier, composer, innerRowNodeModifier)

            // Weighted column holding the signature image
            val imageColumnModifier = androidx.privacysandbox.ads.adservices.java.internal.a_2.F(D_2.a, baseModifier)
            val imageColumnPolicy = androidx.compose.foundation.layout.l_2.a(topArrangement, androidx.compose.ui.a_2.n, composer, 48)
            val imageColumnKeyHash = composerImpl.P
            val imageColumnLocals = composerImpl.m()
            val imageColumnNodeModifier = androidx.compose.ui.j_2.d(composer, imageColumnModifier)
            if (!isUiApplier) {
                androidx.compose.runtime.d_2.K()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(createNode)
            } else {
                composerImpl.h0()
            }
            androidx.compose.runtime.d_2.W(setMeasurePolicy, composer, imageColumnPolicy)
            androidx.compose.runtime.d_2.W(setLocals, composer, imageColumnLocals)
            if (composerImpl.O || composerImpl.J() != imageColumnKeyHash) {
                androidx.privacysandbox.ads.adservices.java.internal.a_2.z(imageColumnKeyHash, composerImpl, imageColumnKeyHash, setKeyHash)
            }
            androidx.compose.runtime.d_2.W(setModifier, composer, imageColumnNodeModifier)

            val generatedBitmap: Bitmap? = signatureImage.generatedBitmap
            // The bitmap call sits in its own V/r(false) group with a fixed key, so that group is
            // opened and closed even when generatedBitmap is null and nothing is drawn.
            composerImpl.V(1021854059)
            if (generatedBitmap != null) {
                androidx.compose.foundation.d_2.c(
                    androidx.compose.ui.graphics.g_2(generatedBitmap),
                    "",
                    null,
                    androidx.compose.ui.a_2.e,
                    androidx.compose.ui.layout.g_2.b,
                    composer,
                    27704,
                    228
                )
            }
            composerImpl.r(false)
            // The first of five r(true) calls, one for each Y above; this one follows the weighted
            // column's content, so the toggle below comes after it.
            composerImpl.r(true)

            // The checked value is read from isSelected and the handler drops the Boolean it
            // receives, passing only signatureImage to onCardClicked; the icon content comes from
            // SignatureSelectionIcon under the fixed key -1534188162.
            J_2.b(
                signatureImage.isSelected,
                SignatureSelectionClickHandler(onCardClicked, signatureImage),
                null,
                false,
                null,
                androidx.compose.runtime.internal.b.b(-1534188162, composer, SignatureSelectionIcon(signatureImage)),
                composer,
                196608,
                28
            )
            // Three more r(true) calls follow the toggle, leaving only the last one after
            // ItemDivider, so the divider comes after the padded content.
            composerImpl.r(true)
            composerImpl.r(true)
            composerImpl.r(true)
            // dirty and 0x7E keeps bits 1 to 6 and clears bit 0 and every bit above 6; for example
            // dirty = 0x1FF gives 0x7E.
            ItemDivider(itemIndex, itemsInSection, composer, dirty and 0x7E)
            composerImpl.r(true)
        } else {
            (composer as n_2).O()
        }
    }
}
