/*
 * Passes the picture bounds and the crop box's shared offset and size states to
 * cropBoxDragHandler, then hands that handler together with this pointer-input scope to w_2.b.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.foundation.gestures.w_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.awaitCropBoxDrag(
    pictureRect: RectF,
    viewOffsetX: MutableState<Float>,
    viewOffsetY: MutableState<Float>,
    viewWidth: MutableState<Float>,
    viewHeight: MutableState<Float>,
) {
    w_2.b(
        this,
        cropBoxDragHandler(pictureRect, viewOffsetX, viewOffsetY, viewWidth, viewHeight)
    )
}
