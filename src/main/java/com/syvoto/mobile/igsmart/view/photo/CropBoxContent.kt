/*
 * Captures CropBox's arguments so the call can be replayed with a composer supplied later. The
 * incoming flags are ignored, and changed always has its lowest bit set before d_2.a0, so 4
 * becomes 5 and 5 stays 5.
 */
package com.syvoto.mobile.igsmart.view.photo

import android.graphics.RectF
import androidx.compose.runtime.d_2
import androidx.compose.runtime.j_2

// Recomposes CropBox with the captured arguments
internal class
CropBoxContent(
    private val activity: SelectPictureActivity,
    private val pictureRect: RectF,
    private val viewMinSizePx: Int,
    private val changed: Int,
    private val default: Int,
) :
    (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, flags: Int) {
        activity.CropBox(
            pictureRect,
            viewMinSizePx,
            composer,
            d_2.a0(changed or 1),
            default,
        )
    }
}
