package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

// Pointer input block that hands drag events of the third corner to BottomHandleDrag (CropBoxCornerResize6)
internal class
/**
 * All six arguments are forwarded unchanged, so this corner resizes through the same size and
 * offset holders that the other three corners write.
 */
CropBoxCornerDrag6(
    private val pictureRect: RectF,
    private val viewMinSizePx: Int,
    private val viewWidth: MutableState<Float>,
    private val viewHeight: MutableState<Float>,
    private val viewOffsetX: MutableState<Float>,
    private val viewOffsetY: MutableState<Float>,
) : suspend (PointerInputScope) -> Unit {
    // A new BottomHandleDrag is built on each invocation, carrying the constructor values as
    // they are.
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectDragGestures(
            onDrag =
            BottomHandleDrag(
                pictureRect,
                viewMinSizePx,
                viewWidth,
                viewHeight,
                viewOffsetX,
                viewOffsetY,
            )
        )
    }
}
