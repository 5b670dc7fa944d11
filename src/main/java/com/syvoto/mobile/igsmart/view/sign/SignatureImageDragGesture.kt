/*
 * Suspending pointer-input handler that runs Compose's detectDragGestures. It sends each drag move
 * to a SignatureImageDragBounds built from the same page rectangle, model state and offset and
 * size states, so a drag moves the view within the page.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.graphics.RectF
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel

class SignatureImageDragGesture(
    private val pageRect: RectF,
    private val signableImgModelLive: MutableState<SignableImageObjectBaseModel>,
    private val viewOffsetX: MutableState<Float>,
    private val viewWidth: MutableState<Int>,
    private val viewOffsetY: MutableState<Float>,
    private val viewHeight: MutableState<Int>
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        // detectDragGestures keeps suspending and handling gestures until the pointer-input
        // coroutine is cancelled.
        pointerInputScope.detectDragGestures(
            onDrag = SignatureImageDragBounds(
                pageRect,
                signableImgModelLive,
                viewOffsetX,
                viewWidth,
                viewOffsetY,
                viewHeight
            )
        )
    }

}
