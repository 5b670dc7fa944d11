/*
 * Callback that stores a page's measured size and root position. For page 0, once its own position
 * and the showcase target's position are known, it builds a fixed-size rectangle centred
 * horizontally on the page at the target's y. It then registers that rectangle as the
 * visible-signature step of the HowToSignPDF showcase.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.showcase.HintImagePosition
import com.syvoto.mobile.igsmart.model.showcase.HintTextPosition
import com.syvoto.mobile.igsmart.model.showcase.HowToSignPDFStepTagName
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseStepData
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseType
import com.syvoto.mobile.igsmart.model.showcase.TargetShape
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.SignatureImageGenerator
import kotlin.math.roundToInt

/**
 * Records the page size and position and, for the first page, adds the visible signature showcase step.
 */
internal class PdfPageImageSizeBlock(
    val pageIndex: Int,
    val context: Context,
    val showcaseViewModel: ShowcaseViewModel,
    val pageSize: MutableState<IntSize>,
    val firstPagPosInRootOffset: MutableState<Offset>,
    val showcaseTargetViewPosInRootOffset: MutableState<Offset>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        invoke2(coordinates)
    }

    private fun invoke2(coordinates: LayoutCoordinates) {
        // Both states are written for every page index before the page-0 check, so they hold
        // whatever coordinates this block last received.
        pageSize.value = coordinates.size
        firstPagPosInRootOffset.value = coordinates.positionInRoot()
        // Offset.Zero and IntSize.Zero count as not yet known, so a page sitting exactly at the
        // root origin never registers the step; each call that passes the check calls
        // addShowcaseStep again.
        if (pageIndex == 0
            && pageSize.value != IntSize.Zero
            && firstPagPosInRootOffset.value != Offset.Zero
            && showcaseTargetViewPosInRootOffset.value != Offset.Zero
        ) {
            val signatureTargetOffsetPx = showcaseTargetViewPosInRootOffset.value
            val firstPageOffsetPx = firstPagPosInRootOffset.value
            // Below, width / 2 is integer division before the Float addition: a page at x = 40
            // with width 1001 gives 40 + 500 = 540.
            val firstPageSize = pageSize.value

            // Horizontally centred on the page, vertically at the showcase target view
            val signaturePadCenterX = firstPageOffsetPx.x + firstPageSize.width / 2
            // The vertical centre is the y of the target box's root position, which positionInRoot
            // gives for its top-left corner.
            val signaturePadCenterY = signatureTargetOffsetPx.y

            @Suppress("UNUSED_VARIABLE")
            val signatureImageCompanion = SignatureImageGenerator.Companion
            // The size does not depend on the page: height is round(600 / 4) * 1.5 = 150 * 1.5 =
            // 225, so the rectangle is 600 by 225.
            val signatureTargetWidth = 600f
            val signatureTargetSize = Size(
                signatureTargetWidth,
                (signatureTargetWidth / 4.0f).roundToInt() * 1.5f
            )

            // Shifts the centre by half the size: a centre of (540, 800) gives top-left (240,
            // 687.5), and the Rect spans x 240 to 840 and y 687.5 to 912.5.
            val targetTopLeft = Offset(
                signaturePadCenterX - signatureTargetSize.width / 2f,
                signaturePadCenterY - signatureTargetSize.height / 2f
            )
            val targetRect = Rect(targetTopLeft, signatureTargetSize)

            // The step is tagged ApplyVisibleSignature and drawn as a rounded rectangle, with
            // centred hint text below the target and the tap icon above it.
            val showcaseStepData = ShowcaseStepData(
                HowToSignPDFStepTagName.ApplyVisibleSignature,
                targetRect,
                TargetShape.RoundRectangle,
                context.getString(R.string.showcase_pdf_signature_visible),
                HintTextPosition.Bottom,
                TextAlign.Center,
                Alignment.CenterHorizontally,
                R.drawable.ic_tap,
                HintImagePosition.Top
            )
            // The context goes to addShowcaseStep together with the step, under the HowToSignPDF
            // showcase type.
            showcaseViewModel.addShowcaseStep(
                context,
                ShowcaseType.HowToSignPDF,
                showcaseStepData
            )
        }
    }
}
