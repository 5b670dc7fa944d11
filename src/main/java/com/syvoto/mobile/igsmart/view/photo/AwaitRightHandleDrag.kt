package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.foundation.gestures.w_2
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
    // This handler never writes viewOffsetX.
    w_2.b(
        this,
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
