package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import com.syvoto.mobile.igsmart.viewModel.signature.PdfRendererViewModel

/**
 * Applies the zoom gesture to the page scale; at the minimum scale the offsets are reset.
 */
internal class PdfZoomGestureHandler(
    val pdfRendererViewModel: PdfRendererViewModel,
    val resetLimitState: () -> Unit,
    val pageScale: State<Float>,
    val offsetX: MutableState<Float>,
    val offsetY: MutableState<Float>
) : (Float, Offset, Float) -> Unit {
    override fun invoke(zoomScale: Float, offset: Offset, rotation: Float) {
        val pageScaleTracked = pageScale.value
        // The gesture multiplies the current scale. 1.5 x 1.6 = 2.4 is clamped to 2.0, and 1.2 x
        // 0.7 = 0.84 becomes 1.0.
        val zoom = pageScaleTracked * zoomScale
        // Keeps the scale between 1x and 2x
        (if (zoom <= 1.0f) 1.0f else if (zoom > 2.0f) 2.0f else zoom).let {
            pdfRendererViewModel.zoomLiveData.value = it
            // Back at 1x the pan offsets are cleared and the limit state is reset, so the page
            // returns to its unpanned position.
            if (it == 1.0f) {
                offsetX.value = 0f
                offsetY.value = 0f
                resetLimitState()
            }
        }
    }
}
