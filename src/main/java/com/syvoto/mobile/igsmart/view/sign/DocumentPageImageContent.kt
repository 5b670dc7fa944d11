/*
 * Builds the body of one PDF page's constraint layout: it passes the page bitmap on with a
 * modifier carrying PdfPageImageSizeBlock, and for page 0 adds a box constrained above a guideline
 * derived from the measured page height. Shared MutableStates link the pieces:
 * PdfPageImageSizeBlock writes pageSize, which sizes the guideline on a later pass, and reads the
 * target offset that ShowcaseTargetPositionBlock writes. Once both are known, the first page
 * registers its showcase step.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.n_2
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel

/**
 * Content of the page layout: the page image and, on the first page, the showcase target.
 */
class DocumentPageImageContent(
    val scope: n_2,
    val changed: Int,
    val onHelpersChanged: () -> Unit,
    val documentPageImg: Bitmap,
    val pageIndex: Int,
    val composer: Composer,
    val showcaseTargetViewPosInRootOffset: MutableState<Offset>,
    val pageSize: MutableState<IntSize>,
    val context: Context,
    val showcaseViewModel: ShowcaseViewModel,
    val firstPagPosInRootOffset: MutableState<Offset>
) : Function2<Composer, Int, Unit> {
    /**
     * The body runs unless the masked flags equal 0b0010 and A() returns true; e.g. changed 0b0110
     * masks to 0b0010 and may skip, while 0b0011 masks to 0b0011 and always runs.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Skips when nothing changed and the composer allows skipping
        if ((changed and 0b1011) != 0b0010 || !(composer as androidx.compose.runtime.n_2).A()) {
            // Read before anything else in the body, so the check at the end can tell whether
            // scope.b changed during this pass.
            val helpersHashCode: Int = scope.b
            scope.e()
            // This reference is later given to n_2.a for the page-0 target box.
            val showcaseTargetRef = (scope.d().b_2 as n_2).c()
            // Guideline at 30% of the page height
            val guidelineOffsetPx = pageSize.value.height * 0.3f
            val composerImpl = composer as androidx.compose.runtime.n_2
            composerImpl.V(1886760953)
            composerImpl.V(226181638)
            // Pixels are converted with toDp; e.g. a 1000 px page at density 2.5 gives 300 px,
            // which is 120 dp, and 1001 px gives 300.3, truncated to 300. While pageSize holds
            // IntSize.Zero the guideline sits at 0 dp.
            val guidelineOffset = with(composerImpl.k(androidx.compose.ui.platform.Y_2.f) as Density) {
                guidelineOffsetPx.toInt().toDp()
            }
            composerImpl.r(false)
            composerImpl.r(false)
            // Built on every pass; only the page-0 branch below links the target box to it.
            val showcaseBottomGuideline = scope.b(guidelineOffset)
            // The size block receives this image's layout coordinates and writes pageSize and
            // firstPagPosInRootOffset; because these are MutableStates, the new size reaches the
            // guideline computation on a later composition.
            androidx.compose.foundation.d_2.c(
                documentPageImg.asImageBitmap(),
                pageIndex.toString(),
                androidx.compose.ui.layout.l_2.n(
                    Modifier,
                    PdfPageImageSizeBlock(
                        pageIndex,
                        context,
                        showcaseViewModel,
                        pageSize,
                        firstPagPosInRootOffset,
                        showcaseTargetViewPosInRootOffset
                    )
                ),
                null,
                null,
                composer,
                8,
                248
            )
            (this.composer as androidx.compose.runtime.n_2).V(-2015234674)
            // Only the first page carries the showcase target, matching the pageIndex == 0 check
            // in PdfPageImageSizeBlock.
            if (pageIndex == 0) {
                val guidelineChanged = composerImpl.f(showcaseBottomGuideline)
                var guidelineConstrainBlock: Any? = composerImpl.J()
                // A new constraints block is built only when the guideline flag is set or J()
                // returns Composer.Empty, the marker for nothing stored; otherwise the stored
                // instance is reused.
                if (guidelineChanged || guidelineConstrainBlock === Composer.Empty) {
                    guidelineConstrainBlock = ShowcaseGuidelineConstraintsBlock(showcaseBottomGuideline)
                    composerImpl.e0(guidelineConstrainBlock)
                }
                // Ties the target reference to the block that pins it from the parent's top to the
                // guideline across the parent's full width.
                @Suppress("UNCHECKED_CAST")
                val showcaseTargetModifier = n_2.a(
                    Modifier,
                    showcaseTargetRef,
                    guidelineConstrainBlock as (e_2) -> Unit
                )
                val targetPositionChanged = composerImpl.f(showcaseTargetViewPosInRootOffset)
                var targetPositionBlock: Any? = composerImpl.J()
                // Same reuse rule as the constraints block, but here the check is given the
                // MutableState object itself, not its current Offset.
                if (targetPositionChanged || targetPositionBlock === Composer.Empty) {
                    targetPositionBlock = ShowcaseTargetPositionBlock(showcaseTargetViewPosInRootOffset)
                    composerImpl.e0(targetPositionBlock)
                }
                // The box reports its root position through ShowcaseTargetPositionBlock;
                // PdfPageImageSizeBlock waits for that offset to be non-zero before building the
                // showcase rectangle.
                @Suppress("UNCHECKED_CAST")
                androidx.compose.foundation.layout.h_2.a(
                    androidx.compose.ui.layout.l_2.n(
                        showcaseTargetModifier,
                        targetPositionBlock as (LayoutCoordinates) -> Unit
                    ),
                    composerImpl,
                    0
                )
            }
            (this.composer as androidx.compose.runtime.n_2).r(false)
            // The callback runs only when scope.b differs from the value read at the start of the
            // body.
            if (helpersHashCode != scope.b) {
                onHelpersChanged()
            }
        } else {
            (composer as androidx.compose.runtime.n_2).O()
        }
    }
}
