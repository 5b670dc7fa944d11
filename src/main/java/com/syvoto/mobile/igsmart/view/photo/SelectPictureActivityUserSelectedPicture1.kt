/*
 * Turns a layout node's coordinates into a RectF and stores it in viewModel.pictureRect, which the
 * selection screen reads to limit its picture box.
 */
package com.syvoto.mobile.igsmart.view.photo

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.layout.k_2
import android.graphics.RectF

internal class SelectPictureActivityUserSelectedPicture1 (
    private val activity: SelectPictureActivity
    ) : Lambda<Unit>(1), Function1<k_2, Unit> {

    override fun invoke(coordinates: k_2) {
        // position relative to the parent, zero offset when there is no parent
        val pos = coordinates.h()?.l(coordinates, 0L) ?: 0L

        // The size is packed into one Long, with the width in the high 32 bits and the height in
        // the low 32; for example, 0x00000438_00000780 gives a width of 1080 and a height of 1920.
        val size = coordinates.G()
        with (activity) {
            viewModel.pictureRect.value = RectF(
                y.b.e(pos),
                y.b.f(pos),
                y.b.e(pos) + ((size shr 32).toInt()),
                y.b.f(pos) + ((size and 0xffffffffL).toInt())
            )
        }
    }
}
