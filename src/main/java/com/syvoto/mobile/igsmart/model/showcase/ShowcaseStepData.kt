/*
 * Holds what one showcase step needs: the target's bounds and shape, the hint text with its
 * position and alignment, and an optional hint image with its position. The size helpers read the
 * target Rect according to the shape. When asked for the other shape's measure, they log an error
 * and return a sentinel, negative infinity or Size.Unspecified.
 */
package com.syvoto.mobile.igsmart.model.showcase

import android.util.Log
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.style.TextAlign
import kotlin.math.max

class ShowcaseStepData(
    val stepTagName: ShowcaseStepTagName,
    val targetRect : Rect,
    val targetShape : TargetShape,
    val hintText : String,
    val hintTextPosition : HintTextPosition,
    val hintTextAlignment : TextAlign,
    val hintTextColumnAlignment : Alignment.Horizontal,
    val hintImageResource : Int? = null,
    val hintImagePosition: HintImagePosition? = null
){
    /**
     * Returns the area of the target Rect
     */
    fun getTargetRectArea() : Float {
        return targetRect.size.width * targetRect.height
    }

    /**
     * Returns the target Circle Radius
     */
    fun getTargetRectRadius() : Float {
        return if (targetShape == TargetShape.Circle) {
            // The radius is half the larger side, so a 40 by 60 rect gives 30 and the circle
            // covers the whole rect.
            max(targetRect.size.width, targetRect.size.height) / 2
        } else {
            Log.e(TAG, "getTargetRadius: targetShape is NOT a Circle!")
            Float.NEGATIVE_INFINITY
        }
    }

    /**
     * Returns the target Rect Size
     */
    fun getTargetRectSize() : Size {
        return if (targetShape == TargetShape.RoundRectangle) {
            targetRect.size
        } else {
            Log.e(TAG, "getTargetRadius: targetShape is NOT a Rectangle!")
            Size.Unspecified
        }
    }

    companion object {
        const val TAG = "ShowcaseData"
    }
}
