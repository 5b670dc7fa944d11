package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.foundation.gestures.w_2
import androidx.compose.runtime.Y_2
import androidx.compose.ui.input.pointer.p_2

// Pointer input block that hands drag events of the third corner to CropBoxCornerResize6
internal class
/**
 * All six arguments are forwarded unchanged, so this corner resizes through the same size and
 * offset holders that the other three corners write.
 */
CropBoxCornerDrag6(
    private val pictureRect: RectF,
    private val viewMinSizePx: Int,
    private val viewWidth: Y_2,
    private val viewHeight: Y_2,
    private val viewOffsetX: Y_2,
    private val viewOffsetY: Y_2,
) : suspend (p_2) -> Unit {
    // A new CropBoxCornerResize6 is built on each invocation, carrying the constructor values as
    // they are.
    override suspend fun invoke(scope: p_2) {
        w_2.b(
            scope,
            CropBoxCornerResize6(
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
