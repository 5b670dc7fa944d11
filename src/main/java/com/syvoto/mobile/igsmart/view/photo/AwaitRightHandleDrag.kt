/*
 * Adds right-handle resizing to a pointer-input scope: detectDragGestures sends each drag delta to
 * one RightHandleDrag, which reads and writes the caller's shared size and offset states.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.awaitRightHandleDrag(
    pictureRect: RectF,
    viewMinSizePx: Int,
    viewWidth: MutableState<Float>,
    viewHeight: MutableState<Float>,
    viewOffsetX: MutableState<Float>,
    viewOffsetY: MutableState<Float>,
) {
    // detectDragGestures loops over gestures, so this call suspends for the life of the
    // pointer-input coroutine.
    detectDragGestures(
        onDrag =
        RightHandleDrag(
            pictureRect,
            viewMinSizePx,
            viewWidth,
            viewHeight,
            viewOffsetX,
            viewOffsetY
        )
    )
}
