/*
 * Builds the picture selection screen from three LiveData values on activity.viewModel:
 * pictureBitmap, pictureRect and cropRect. It nests an outer column with the screen background, an
 * inner column with weight 1.0f, a full-size box and a picture box. The picture box is limited to
 * the size of pictureRect, which SelectPictureActivityUserSelectedPicture1 writes from layout
 * coordinates. Inside it, the user's picture, its border and the crop area are drawn once a bitmap
 * and a rect exist, and a progress indicator is drawn otherwise. BottomControls is emitted last,
 * and every node is emitted with the same sequence of calls.
 */
package com.syvoto.mobile.igsmart.view.photo

import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.E_2
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.h_2
import androidx.compose.material.Q_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.l_2
import androidx.compose.ui.node.q0_2
import androidx.compose.ui.platform.Y_2
import android.graphics.RectF
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

internal class SelectPictureActivityOnCreate1 (
    private val activity: SelectPictureActivity
) : Lambda<Unit>(2), Function2<j_2, Int, Unit> {

    override fun invoke(comp: j_2, changed: Int) {
        // Returns early when the masked changed flags equal 2 and skipping.A() is true, so none of
        // the LiveData reads or node emissions below run on that pass.
        if ((changed and 0xb) == 2) {
            val skipping = comp as n_2
            if (skipping.A()) {
                skipping.O()
                return
            }
        }
        // Each LiveData is passed its current value as the starting state, so the first frame
        // already sees a picture or rect that is present.
        val pictureBitmapData = activity.viewModel.pictureBitmap
        val pictureBitmapState = androidx.compose.runtime.livedata.b.a(pictureBitmapData, pictureBitmapData.value, comp, 8)
        val pictureRectData = activity.viewModel.pictureRect
        val pictureRectState = androidx.compose.runtime.livedata.b.a(pictureRectData, pictureRectData.value, comp, 8)
        val cropRectData = activity.viewModel.cropRect
        val cropRectState = androidx.compose.runtime.livedata.b.a(cropRectData, cropRectData.value, comp, 8)
        val fillMaxSize = E_2.c
        // The screen background is layered over the full-size modifier, and fillMaxSize is reused
        // later for the full-size box.
        val background = androidx.compose.foundation.d_2.d(
            fillMaxSize,
            ThemeColors.screenBackground,
            androidx.compose.ui.graphics.E_2.a
        )

        // outer column
        val columnPolicy = androidx.compose.foundation.layout.l_2.a(f.c, androidx.compose.ui.a_2.m, comp, 0)
        val composer = comp as n_2
        val columnKey = composer.P
        val columnLocals = composer.m()
        val columnModifier = androidx.compose.ui.j_2.d(comp, background)
        val nodeFactory = androidx.compose.ui.node.f.b
        // The applier check is done once and reused for all four node emissions; when it fails,
        // d_2.K() runs before each node.
        val validApplier = composer.a_3 is q0_2
        // Set only when both a bitmap and a picture rect exist, and it decides below whether the
        // progress indicator is drawn.
        var pictureShown = false
        if (!validApplier) {
            androidx.compose.runtime.d_2.K()
        }
        composer.Y()
        // composer.O chooses between handing nodeFactory to l() and calling h0(), and the same
        // flag also forces the key-hash write at 87.
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.h0()
        }
        // These four setters are shared by every node, always applied in this order: measure
        // policy, locals, key hash (only when O is set or J() differs from the saved key), then
        // modifier.
        val setMeasurePolicy = androidx.compose.ui.node.f.f
        androidx.compose.runtime.d_2.W(setMeasurePolicy, comp, columnPolicy)
        val setLocals = androidx.compose.ui.node.f.e
        androidx.compose.runtime.d_2.W(setLocals, comp, columnLocals)
        val setKeyHash = androidx.compose.ui.node.f.i
        if (composer.O || composer.J() != columnKey) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(columnKey, composer, columnKey, setKeyHash)
        }
        val setModifier = androidx.compose.ui.node.f.c
        androidx.compose.runtime.d_2.W(setModifier, comp, columnModifier)

        // weighted inner column
        val weighted = androidx.privacysandbox.ads.adservices.java.internal.a_2.E(1.0f)
        val innerColumnPolicy = androidx.compose.foundation.layout.l_2.a(f.e, androidx.compose.ui.a_2.n, comp, 54)
        val innerColumnKey = composer.P
        val innerColumnLocals = composer.m()
        val innerColumnModifier = androidx.compose.ui.j_2.d(comp, weighted)
        if (!validApplier) {
            androidx.compose.runtime.d_2.K()
        }
        composer.Y()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.h0()
        }
        androidx.compose.runtime.d_2.W(setMeasurePolicy, comp, innerColumnPolicy)
        androidx.compose.runtime.d_2.W(setLocals, comp, innerColumnLocals)
        if (composer.O || composer.J() != innerColumnKey) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(innerColumnKey, composer, innerColumnKey, setKeyHash)
        }
        androidx.compose.runtime.d_2.W(setModifier, comp, innerColumnModifier)

        // full size box
        val boxPolicy = h_2.d(androidx.compose.ui.a_2.e, false)
        val boxKey = composer.P
        val boxLocals = composer.m()
        val boxModifier = androidx.compose.ui.j_2.d(comp, fillMaxSize)
        if (!validApplier) {
            androidx.compose.runtime.d_2.K()
        }
        composer.Y()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.h0()
        }
        androidx.compose.runtime.d_2.W(setMeasurePolicy, comp, boxPolicy)
        androidx.compose.runtime.d_2.W(setLocals, comp, boxLocals)
        if (composer.O || composer.J() != boxKey) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(boxKey, composer, boxKey, setKeyHash)
        }
        androidx.compose.runtime.d_2.W(setModifier, comp, boxModifier)

        // the picture box is limited to the picture size, converted from pixels
        val minSize = 0f
        // The pixel width is truncated by toInt before the dp conversion, so 1080.7 px becomes
        // 1080; a null rect leaves the limit at Int.MAX_VALUE.
        val widthPx = pictureRectState.value?.width()
        // Every V call is closed by an r(false), with the two inside the branch closed before the
        // one at 150, so the groups stay balanced whether or not the width is null.
        composer.V(-335015163)
        val maxWidth = if (widthPx == null) {
            null
        } else {
            composer.V(1886760953)
            composer.V(226181638)
            val dp = composer.k(Y_2.f).d0(widthPx.toInt())
            composer.r(false)
            composer.r(false)
            P.e_2(dp)
        }
        composer.r(false)
        // The width is limited between 0 and the converted picture width, and the height at 165 is
        // chained onto this modifier in the same way.
        val widthLimited = E_2.j(minSize, maxWidth?.a ?: Int.MAX_VALUE.toFloat())
        val heightPx = pictureRectState.value?.height()
        composer.V(-335014823)
        val maxHeight = if (heightPx == null) {
            null
        } else {
            composer.V(1886760953)
            composer.V(226181638)
            val dp = composer.k(Y_2.f).d0(heightPx.toInt())
            composer.r(false)
            composer.r(false)
            P.e_2(dp)
        }
        composer.r(false)
        val sizeLimited = E_2.e(widthLimited, minSize, maxHeight?.a ?: Int.MAX_VALUE.toFloat())

        // picture box
        val pictureBoxPolicy = h_2.d(androidx.compose.ui.a_2.a, false)
        val pictureBoxKey = composer.P
        val pictureBoxLocals = composer.m()
        val pictureBoxModifier = androidx.compose.ui.j_2.d(comp, sizeLimited)
        if (!validApplier) {
            androidx.compose.runtime.d_2.K()
        }
        composer.Y()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.h0()
        }
        androidx.compose.runtime.d_2.W(setMeasurePolicy, comp, pictureBoxPolicy)
        androidx.compose.runtime.d_2.W(setLocals, comp, pictureBoxLocals)
        if (composer.O || composer.J() != pictureBoxKey) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.z(pictureBoxKey, composer, pictureBoxKey, setKeyHash)
        }
        androidx.compose.runtime.d_2.W(setModifier, comp, pictureBoxModifier)

        // The picture is drawn only when a bitmap exists, and a missing picture or crop rect falls
        // back to an empty RectF.
        val picBmp = pictureBitmapState.value
        composer.V(1130877487)
        if (picBmp != null) {
            val pictureRect = pictureRectState.value ?: RectF()
            val cropRect = cropRectState.value ?: RectF()

            SelectPictureActivity.UserSelectedPicture(activity, picBmp, pictureRect, cropRect, comp, 4680)

            // The rect is read again because the border and crop area need a real rect; with a
            // bitmap but a null rect, the picture is drawn while pictureShown stays false, so the
            // indicator is shown too.
            val rect = pictureRectState.value

            if (rect != null) {
                SelectPictureActivity.PictureBorder(
                    activity,
                    rect,
                    0,
                    comp,
                    520,
                    2
                )

                activity.CropArea(rect, cropRectState.value ?: RectF(), comp, 584)
                pictureShown = true
            }
        }
        composer.r(false)
        composer.V(-335014654)
        // progress indicator while no picture is shown
        if (!pictureShown) {
            // Draws with all default arguments, which the trailing 7 selects.
            Q_2.a(null, 0L, 0.0f, comp, 0, 7)
        }
        androidx.privacysandbox.ads.adservices.java.internal.a_2.B(composer, false, true, true, true)

        // Emitted last in this function, after the picture area and its progress indicator, with a
        // 1.0f argument on l_2.c as its modifier.
        SelectPictureActivity.BottomControls(
            activity,
            E_2.c(l_2.c, 1.0f),
            comp,
            70
        )
        composer.r(true)
    }
}
