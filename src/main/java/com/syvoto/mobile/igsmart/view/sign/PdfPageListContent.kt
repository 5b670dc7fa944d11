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
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.zIndex
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.PreExistingSignableImageObjectModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageType
import com.syvoto.mobile.igsmart.viewModel.showcase.ShowcaseViewModel
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel
import kotlin.math.roundToInt

/**
 * One page's bitmap. Its layout records the page for the tutorial (PdfPageImageSizeBlock); the first
 * page also holds the tutorial's target, centred between the page's top and 30% of its height.
 */
@Composable
fun documentPageImage(pageIndex: Int, bitmap: Bitmap, showcaseViewModel: ShowcaseViewModel) {
    val context = LocalContext.current
    val pageSize = remember { mutableStateOf(IntSize.Zero) }
    val firstPagPosInRootOffset = remember { mutableStateOf(Offset.Zero) }
    val showcaseTargetViewPosInRootOffset = remember { mutableStateOf(Offset.Zero) }
    Box {
        // Laid out before the page image, so its position is known when the page's is recorded
        if (pageIndex == 0) Spacer(
            Modifier
                .align(Alignment.TopCenter)
                .offset { IntOffset(0, (bitmap.height * 0.15f).roundToInt()) }
                .onGloballyPositioned(ShowcaseTargetPositionBlock(showcaseTargetViewPosInRootOffset))
        )
        Image(
            bitmap.asImageBitmap(), pageIndex.toString(),
            Modifier.onGloballyPositioned(
                PdfPageImageSizeBlock(pageIndex, context, showcaseViewModel, pageSize, firstPagPosInRootOffset, showcaseTargetViewPosInRootOffset)
            )
        )
    }
}

/**
 * A signature image over its page. A tap starts editing it (or uses a field's hint); while edited it
 * is dragged within the page, resized by its handle, removed, or finished with the edit button.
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
    Box(
        Modifier
            .offset(PdfOffsetProvider(offsetX, offsetY))
            .pointerInput(model.value, pageRect) { SignatureImageDragGesture(pageRect, model, offsetX, width, offsetY, height)(this) }
            .onGloballyPositioned(SignatureImageInitialPosition(pageRect, needToCheckInitialPosition, width, offsetX, model, height, offsetY))
            // The signature being edited is drawn above the others
            .zIndex(if (isInEditMode) 10f else 0f)
            .clickable(remember { MutableInteractionSource() }, null) {
                // Taps do nothing while an image is being edited
                if (!pdDocumentViewModel.editingState.value) {
                    if (model.value.type == SignableImageType.PRE_EXISTING && model.value.isHintImage) {
                        pdDocumentViewModel.replacePreExistingSignatureImage(
                            context, pageBitmap, model.value as PreExistingSignableImageObjectModel, false
                        )
                    } else {
                        pdDocumentViewModel.setImageEditing(model.value, true)
                    }
                }
            }
    ) {
        Image(
            model.value.bitmap.asImageBitmap(), null,
            Modifier.size(with(density) { width.value.toDp() }, with(density) { height.value.toDp() })
        )
        if (model.value.isEditing) {
            Row(Modifier.align(Alignment.TopEnd)) {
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
                    .align(Alignment.BottomEnd)
                    .size(buttonSize)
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
