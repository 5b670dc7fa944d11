/*
 * Seeds the shared state for one signature image and returns the modifier unchanged: the model is
 * copied into the live state, its posX and posY into the offset states, and its width and height
 * into the view size states. When needToCheckInitialPositionDelegate is set and the image is not a
 * hint, an image taller than 70% of pageRect or wider than 300 is shrunk by one factor on both
 * axes. The shrunk size is also written back into the model, and the group start and end must stay
 * paired.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.graphics.RectF

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ScaleFactor

import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel

import kotlin.math.min
import kotlin.math.roundToInt

/**#################################################################################################################################
 *                                                   SIGNATURE IMAGE POSITION INIT
####################################################################################################################################*/
internal class SignatureImagePositionInit    (
    private val signableImgModel: SignableImageObjectBaseModel,
    private val pageRect: RectF,
    private val signableImgModelLiveDelegate: MutableState<SignableImageObjectBaseModel>,
    private val viewOffsetXDelegate: MutableState<Float>,
    private val viewOffsetYDelegate: MutableState<Float>,
    private val needToCheckInitialPositionDelegate: MutableState<Boolean>,
    private val viewWidthDelegate: MutableState<Int>,
    private val viewHeightDelegate: MutableState<Int>
) : Function3<Modifier, Composer?, Int, Modifier>{

    override fun invoke(modifier: Modifier, composer: Composer?, int: Int): Modifier {
            composer!!.startReplaceGroup(-766890424)

        signableImgModelLiveDelegate.value = signableImgModel
        viewOffsetXDelegate.value = signableImgModelLiveDelegate.value.posX
        viewOffsetYDelegate.value = signableImgModelLiveDelegate.value.posY

        // Example: a page 1000 high gives a limit of 700.0.
        val maxIntrinsicHeightSize = pageRect.height() * 0.7f
        //oversized images are scaled down to fit a width of 300 and 70% of the page height
        if(needToCheckInitialPositionDelegate.value && !signableImgModelLiveDelegate.value.isHintImage &&
            (signableImgModelLiveDelegate.value.height > maxIntrinsicHeightSize ||
                    signableImgModelLiveDelegate.value.width > 300))
        {
            // For a 600 by 1400 image on that page, clampedHeight is 700 and clampedWidth 300;
            // both ratios are 0.5, so the result is 300 by 700.
            val clampedHeight = min(signableImgModelLiveDelegate.value.height,
                maxIntrinsicHeightSize.roundToInt())
            val clampedWidth = min(signableImgModelLiveDelegate.value.width, 300)
            val targetScreenSize = Size(signableImgModelLiveDelegate.value.width.toFloat(),
                signableImgModelLiveDelegate.value.height.toFloat())
            val newScreenSize = Size(clampedWidth.toFloat(), clampedHeight.toFloat())
            // Taking the smaller ratio keeps the aspect ratio and both limits: a 400 by 200 image
            // gives min(0.75, 1.0) = 0.75, hence 300 by 150.
            val scaleValue = kotlin.math.min((newScreenSize.width/targetScreenSize.width),
                        (newScreenSize.height/targetScreenSize.height))
            val newScale = ScaleFactor(scaleValue, scaleValue)
            viewWidthDelegate.value = (signableImgModelLiveDelegate.value.width.toFloat() *
                    newScale.scaleX).roundToInt()
            viewHeightDelegate.value = (signableImgModelLiveDelegate.value.height.toFloat() * newScale.scaleY).roundToInt()
            // The live state holds the same object as signableImgModel, so a later invocation sees
            // the reduced size and no longer exceeds the limits.
            signableImgModelLiveDelegate.value.width = viewWidthDelegate.value.toInt()
            signableImgModelLiveDelegate.value.height = viewHeightDelegate.value.toInt()
        }
        else
        {
            // Images within the limits, hint images, and passes where the check flag is false all
            // keep the model's own size.
            viewWidthDelegate.value = signableImgModelLiveDelegate.value.width
            viewHeightDelegate.value = signableImgModelLiveDelegate.value.height
        }
        composer.endReplaceGroup()
        return modifier
    }

}
