/*
 * Composes the body of a constraint-based layout for one signature image. It takes three
 * references from the same object, builds a nested layout whose content comes from
 * SignatureImageConstraintContent, and, while the shared model is being edited, adds a row with
 * delete and edit icons plus a drag icon for movable images, each built against boxRef. The model,
 * view size and offset states it holds are handed on unchanged to the click, drag and content
 * classes it creates. The hash read from scope before the pass is compared afterwards to decide
 * whether onHelpersChanged runs.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF

import androidx.compose.foundation.layout.A_2
import androidx.compose.foundation.layout.E_2
import androidx.compose.foundation.layout.h_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.T_2
import androidx.compose.runtime.i_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.v_2
import androidx.compose.ui.layout.B_2
import androidx.compose.ui.node.q0_2
import androidx.constraintlayout.compose.k_2
import androidx.constraintlayout.compose.n_2
import androidx.constraintlayout.compose.r

import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel

/**
 * Constructor values are captured once and handed on to child blocks; isInEditMode and
 * getEditBoxDeltaSize are passed as functions, so the nested content calls them itself rather than
 * getting a value fixed here.
 */
internal class ConstraintContent (
    private val scope: n_2,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val outerComposer: Composer,
    private val isInEditMode:() -> Boolean,
    private val getEditBoxDeltaSize:() -> Float,
    private val signableImgModelLiveDelegate: MutableState<SignableImageObjectBaseModel>,
    private val viewWidthDelegate: MutableState<Int>,
    private val viewHeightDelegate: MutableState<Int>,
    private val pageRect: RectF,
    private val viewOffsetXDelegate: MutableState<Float>,
    private val viewOffsetYDelegate: MutableState<Float>,
    private val pdDocumentViewModel: PDDocumentViewModel,
    private val context: Context,
    private val bitmapPage: Bitmap
): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        // The body runs unless (int and 0xB) xor 0x2 is zero and A() also returns true; for
        // example int = 2 gives 2 and 11 = 2, then 2 xor 2 = 0, so A() decides, while int = 3
        // gives 1 and runs the body either way. When skipped, O() is called instead.
        if ((int and 0xB xor 0x2) != 0 || !(composer as ComposerImpl).A()) {
            // Captured before scope.e() runs, so the comparison at the end covers everything that
            // changes the hash during this pass.
            val helpersHashCode = scope.b
            scope.e()
            // boxRef, editIndicator and dragIndicator come from three separate c() calls, so each
            // child gets its own reference while the edit and drag blocks below still point at
            // boxRef.
            val references = scope.d().b_2 as n_2
            val boxRef = references.c()
            val editIndicator = references.c()
            val dragIndicator = references.c()
            val boxModifier = n_2.a(Modifier, boxRef, SignatureImageLayoutBlock)
            val composerImpl = composer as ComposerImpl
            //nested constraint layout holding the image
            composerImpl.V(-270267587)
            composerImpl.V(-3687241)
            // measurer, layoutScope and remeasureRequester share one pattern: the value from J()
            // is kept unless it is the same object as empty, and only then is a new one built and
            // passed to e0.
            var measurer = composerImpl.J()
            val empty = i_2.a
            if (measurer === empty) {
                measurer = r()
                composerImpl.e0(measurer)
            }
            composerImpl.r(false)
            composerImpl.V(-3687241)
            var layoutScope = composerImpl.J()
            if (layoutScope === empty) {
                layoutScope = n_2()
                composerImpl.e0(layoutScope)
            }
            composerImpl.r(false)
            composerImpl.V(-3687241)
            var remeasureRequester = composerImpl.J()
            if (remeasureRequester === empty) {
                // remeasureRequester starts as false and is cast to MutableState<Boolean> below,
                // so it has to stay a boolean state.
                remeasureRequester = androidx.compose.runtime.d_2.N(false, T_2.f)
                composerImpl.e0(remeasureRequester)
            }
            composerImpl.r(false)
            @Suppress("UNCHECKED_CAST")
            val measurePolicyPair = k_2.d(layoutScope as n_2, remeasureRequester as MutableState<Boolean>,
                measurer as r, composerImpl)
            val measurePolicy = measurePolicyPair.component1() as B_2
            @Suppress("UNCHECKED_CAST")
            val innerHelpersChanged = measurePolicyPair.component2() as () -> Unit
            // The nested layout uses boxModifier with SignatureImageSemanticsBlock(measurer)
            // attached, and its content receives layoutScope plus the same model, size and offset
            // states this class holds.
            androidx.compose.ui.layout.l_2.a(
                androidx.compose.ui.semantics.l_2.a(boxModifier, false, SignatureImageSemanticsBlock(measurer)),
                androidx.compose.runtime.internal.b.b(-819894182, composerImpl,
                    SignatureImageConstraintContent(layoutScope, 0, innerHelpersChanged, isInEditMode,
                        getEditBoxDeltaSize, signableImgModelLiveDelegate, viewWidthDelegate,
                        viewHeightDelegate, pageRect, viewOffsetXDelegate, viewOffsetYDelegate)),
                measurePolicy, composerImpl, 48, 0)
            composerImpl.r(false)
            composerImpl.V(1615905861)
            // The edit row is composed only while the current model reports isEditing; the drag
            // icon also needs canBeMoved, so an image that cannot be moved shows delete and edit
            // but no drag icon.
            if(signableImgModelLiveDelegate.value.isEditing)
            {
                val editRowPadding = androidx.compose.foundation.layout.b.k(Modifier, 0.0f, 0.0f,
                    O5.a_2.A(composerImpl, R.dimen.signature_edit_button_dimen), 0.0f, 11)
                // editBlock is rebuilt only when f(boxRef) reports a change or nothing was stored
                // yet, so it is tied to the boxRef of this pass.
                val boxRefChanged = composerImpl.f(boxRef)
                var editBlock = composerImpl.J()
                if (boxRefChanged || editBlock === empty) {
                    editBlock = SignatureImageEditBlock(boxRef)
                    composerImpl.e0(editBlock)
                }
                val editRowModifier = n_2.a(editRowPadding, editIndicator, editBlock as SignatureImageEditBlock)
                //row node holding the delete and edit buttons
                val rowMeasurePolicy = A_2.a(androidx.compose.foundation.layout.f.f,
                    androidx.compose.ui.a_2.k, composerImpl, 6)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.m()
                val materializedModifier = androidx.compose.ui.j_2.d(composerImpl, editRowModifier)
                val nodeFactory = androidx.compose.ui.node.f.b
                // K() is called when a_3 is not a q0_2, before the row node is started with Y().
                if (composerImpl.a_3 !is q0_2) {
                    androidx.compose.runtime.d_2.K()
                }
                composerImpl.Y()
                // O selects between l(nodeFactory) and h0(); after that, the row's measure policy,
                // local map and materialized modifier are passed to W in that order.
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.h0()
                }
                androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.f, composerImpl, rowMeasurePolicy)
                androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.e, composerImpl, localMap)
                val setCompositeKeyHash = androidx.compose.ui.node.f.i
                // The key hash goes through z when O is true or when J() returns something other
                // than compositeKeyHash.
                if (composerImpl.O || composerImpl.J() != compositeKeyHash) {
                    androidx.privacysandbox.ads.adservices.java.internal.a_2.z(compositeKeyHash, composerImpl,
                        compositeKeyHash, setCompositeKeyHash)
                }
                androidx.compose.runtime.d_2.W(androidx.compose.ui.node.f.c, composerImpl, materializedModifier)
                // Delete and edit icons share the signature_edit_button_dimen size; delete reacts
                // through SignatureImageDeleteClick, edit through SignatureImageAddClick, which
                // also receives context and bitmapPage.
                val deleteModifier = androidx.compose.foundation.d_2.g(E_2.f(Modifier,
                    O5.a_2.A(composerImpl, R.dimen.signature_edit_button_dimen)),
                    SignatureImageDeleteClick(pdDocumentViewModel, signableImgModelLiveDelegate))
                androidx.compose.foundation.d_2.b(p1.c_2.J(R.drawable.ic_signature_image_delete, 0, composerImpl),
                    null, deleteModifier, null, null, 0.0f, null, composerImpl, 56, 120)
                h_2.a(androidx.compose.foundation.layout.b.k(Modifier, 0.0f, 0.0f,
                    O5.a_2.A(composerImpl, R.dimen.padding_small), 0.0f, 11), composerImpl, 0)
                val editModifier = androidx.compose.foundation.d_2.g(E_2.f(Modifier,
                    O5.a_2.A(composerImpl, R.dimen.signature_edit_button_dimen)),
                    SignatureImageAddClick(pdDocumentViewModel, context, bitmapPage, signableImgModelLiveDelegate))
                androidx.compose.foundation.d_2.b(p1.c_2.J(R.drawable.ic_signature_image_edit, 0, composerImpl),
                    null, editModifier, null, null, 0.0f, null, composerImpl, 56, 120)
                // r(true) matches the Y() that started the row; the drag icon below is composed
                // after it.
                composerImpl.r(true)
                if(signableImgModelLiveDelegate.value.canBeMoved)
                {
                    val dragSizeModifier = E_2.f(Modifier,
                        O5.a_2.A(composerImpl, R.dimen.signature_edit_button_dimen))
                    // Same rebuild rule as editBlock: a new move block only when boxRef changed or
                    // none was stored.
                    val boxRefChangedForDrag = composerImpl.f(boxRef)
                    var moveBlock = composerImpl.J()
                    if (boxRefChangedForDrag || moveBlock === empty) {
                        moveBlock = SignatureImageMoveBlock(boxRef)
                        composerImpl.e0(moveBlock)
                    }
                    // SignatureImageDragHandler receives pageRect and the model, width, height and
                    // offset states, the same offset states that SignatureImageOffsetBlock reads.
                    val dragModifier = v_2.a(n_2.a(dragSizeModifier, dragIndicator, moveBlock as SignatureImageMoveBlock),
                        SignatureImageDragHandler(pageRect, signableImgModelLiveDelegate,
                            viewWidthDelegate, viewOffsetXDelegate, viewOffsetYDelegate,
                            viewHeightDelegate))
                    androidx.compose.foundation.d_2.b(p1.c_2.J(R.drawable.ic_signature_image_drag, 0, composerImpl),
                        null, dragModifier, null, null, 0.0f, null, composerImpl, 56, 120)
                }

            }
            // Closes the group opened by V(1615905861) whether or not the edit row was composed,
            // so the pairing holds on both branches.
            composerImpl.r(false)

            (outerComposer as ComposerImpl).V(-2107919413)
            (outerComposer as ComposerImpl).r(false)
            //only notify when the constraint helpers changed during this composition
            if (scope.b != helpersHashCode) {
                onHelpersChanged()
            }
        } else {
            (composer as ComposerImpl).O()
        }
    }
}
