package com.syvoto.mobile.igsmart.view.sign

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel

/**
 * One page's bitmap, laid out with ConstraintLayout. Its layout records the page for the tutorial
 * (PdfPageImageSizeBlock); the first page also holds the tutorial's target, between the page's top
 * and a guideline at 30% of its height (ShowcaseGuidelineConstraintsBlock).
 */
@Composable
fun documentPageImage(pageIndex: Int, bitmap: Bitmap, showcaseViewModel: ShowcaseViewModel) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val pageSize = remember { mutableStateOf(IntSize.Zero) }
    val firstPagPosInRootOffset = remember { mutableStateOf(Offset.Zero) }
    val showcaseTargetViewPosInRootOffset = remember { mutableStateOf(Offset.Zero) }
    ConstraintLayout {
        val showcaseTarget = createRef()
        // Guideline at 30% of the page height
        val showcaseBottomGuideline = createGuidelineFromTop(with(density) { (pageSize.value.height * 0.3f).toInt().toDp() })
        Image(
            bitmap.asImageBitmap(), pageIndex.toString(),
            Modifier.onGloballyPositioned(
                PdfPageImageSizeBlock(pageIndex, context, showcaseViewModel, pageSize, firstPagPosInRootOffset, showcaseTargetViewPosInRootOffset)
            )
        )
        if (pageIndex == 0) Spacer(
            Modifier
                .constrainAs(showcaseTarget, ShowcaseGuidelineConstraintsBlock(showcaseBottomGuideline))
                .onGloballyPositioned(ShowcaseTargetPositionBlock(showcaseTargetViewPosInRootOffset))
        )
    }
}

/**
 * A signature image over its page, laid out with ConstraintLayout. A tap starts editing it (or uses
 * a field's hint: NoRippleClickableModifier); a large image is first scaled down to fit the page
 * (SignatureImagePositionInit). While edited it is dragged within the page by its body, resized by
 * the handle at its bottom end corner, removed, or finished with the edit button below it.
 */
@Composable
fun signatureImage(
    pdDocumentViewModel: PDDocumentViewModel,
    pageBitmap: Bitmap,
    freePlacedSignatures: SignableImageObjectBaseModel,
    pageRect: RectF
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Seeded from the model shown in this slot
    val model = remember(freePlacedSignatures) { mutableStateOf(freePlacedSignatures) }
    val offsetX = remember(freePlacedSignatures) { mutableStateOf(freePlacedSignatures.posX) }
    val offsetY = remember(freePlacedSignatures) { mutableStateOf(freePlacedSignatures.posY) }
    val width = remember(freePlacedSignatures) { mutableStateOf(freePlacedSignatures.width) }
    val height = remember(freePlacedSignatures) { mutableStateOf(freePlacedSignatures.height) }
    val needToCheckInitialPosition = remember(freePlacedSignatures) { mutableStateOf(true) }
    val isInEditMode = pdDocumentViewModel.editingState.value && model.value.isEditing
    val buttonSize = dimensionResource(R.dimen.signature_edit_button_dimen)
    ConstraintLayout(
        Modifier
            .offset(PdfOffsetProvider(offsetX, offsetY))
            .composed(factory = SignatureImagePositionInit(freePlacedSignatures, pageRect, model, offsetX, offsetY,
                needToCheckInitialPosition, width, height) as @Composable Modifier.() -> Modifier)
            .onGloballyPositioned(SignatureImageInitialPosition(pageRect, needToCheckInitialPosition, width, offsetX, model, height, offsetY))
            // The signature being edited is drawn above the others
            .zIndex(if (isInEditMode) 10f else 0f)
            .composed(factory = NoRippleClickableModifier(pdDocumentViewModel, context, pageBitmap, model) as @Composable Modifier.() -> Modifier)
    ) {
        val (signatureImage, moveArea, editIndicator, dragIndicator) = createRefs()
        // Read here, after SignatureImagePositionInit has set the size
        val imageSize = Modifier.size(with(density) { width.value.toDp() }, with(density) { height.value.toDp() })
        Image(model.value.bitmap.asImageBitmap(), null, imageSize.constrainAs(signatureImage, SignatureImageNoOpConstraints))
        // Over the image, the area that moves it
        Spacer(
            imageSize
                .constrainAs(moveArea, SignatureImageConstraints(signatureImage))
                .pointerInput(model.value, pageRect) { SignatureImageDragGesture(pageRect, model, offsetX, width, offsetY, height)(this) }
        )
        if (model.value.isEditing) {
            Row(Modifier.padding(end = buttonSize).constrainAs(editIndicator, SignatureImageBoxConstraints(signatureImage))) {
                Image(
                    painterResource(R.drawable.ic_signature_image_delete), null,
                    Modifier.size(buttonSize).clickable(onClick = SignatureImageReplaceOrRemove(pdDocumentViewModel, context, pageBitmap, model))
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.padding_small)))
                Image(
                    painterResource(R.drawable.ic_signature_image_edit), null,
                    Modifier.size(buttonSize).clickable(onClick = SignatureImageEditingToggle(pdDocumentViewModel, model))
                )
            }
            if (model.value.canBeMoved) Image(
                painterResource(R.drawable.ic_signature_image_drag), null,
                Modifier
                    .size(buttonSize)
                    .constrainAs(dragIndicator, SignatureImageBoxEndConstraints(signatureImage))
                    .pointerInput(model.value, pageRect) {
                        detectDragGestures(onDrag = SignatureImageResizeDrag(pageRect, model, width, offsetX, offsetY, height))
                    }
            )
        }
    }
}

/**
 * The scroll indicator at the right edge and, while it is dragged, the page badge; each fades in and
 * out on its own flag.
 */
@Composable
fun scrollBar(
    pdfTotPagesCount: Int,
    verticalDividerXOffset: Float,
    scrollIndicatorDimenPx: Int,
    currentOffsetY: Float,
    isReadyForDisplaying: Boolean,
    isDraggingIndicator: Boolean,
    firstVisibleItemIndex: Int,
    onStartDragging: () -> Unit,
    onStopDragging: () -> Unit,
    onVerticalDragging: (PointerInputChange, Offset) -> Unit,
) {
    AnimatedVisibility(isReadyForDisplaying, enter = fadeIn(), exit = fadeOut(tween(1000, 1000))) {
        ScrollBar(verticalDividerXOffset, scrollIndicatorDimenPx, currentOffsetY, onStartDragging, onStopDragging, onVerticalDragging, firstVisibleItemIndex)
    }
    AnimatedVisibility(isDraggingIndicator, enter = fadeIn(), exit = fadeOut(tween(1000, 1000))) {
        ScrollBar(firstVisibleItemIndex, pdfTotPagesCount)
    }
}
