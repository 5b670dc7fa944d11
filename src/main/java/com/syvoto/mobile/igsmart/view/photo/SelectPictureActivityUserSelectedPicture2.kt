/*
 * Re-runs UserSelectedPicture with the activity, bitmap, rects and flags it captured, which lets
 * the call be repeated later with the same arguments.
 */
package com.syvoto.mobile.igsmart.view.photo

import kotlin.jvm.internal.Lambda
import android.graphics.Bitmap
import android.graphics.RectF
import androidx.compose.runtime.j_2

internal class SelectPictureActivityUserSelectedPicture2 (
    private val activity: SelectPictureActivity,
    private val pictureBmp: Bitmap,
    private val pictureRect: RectF,
    private val cropRect: RectF,
    private val changed:Int
) : Lambda<Unit>(2),
    Function2<j_2, Int, Unit> {

    override fun invoke(p1: j_2, p2: Int) {
        // Bit 1 is always ORed into the stored flags before they pass through d_2.a0, so every
        // re-run sends the same flags with that bit set.
        SelectPictureActivity.UserSelectedPicture(
            activity,
            pictureBmp,
            pictureRect,
            cropRect,
            p1,
            androidx.compose.runtime.d_2.a0(changed or 1)
        )
    }
}
