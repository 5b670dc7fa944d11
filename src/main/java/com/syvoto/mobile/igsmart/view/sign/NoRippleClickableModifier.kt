/*
 * Produces a clickable version of the given modifier with a null indication and a remembered
 * MutableInteractionSource, all between startReplaceGroup and endReplaceGroup, which must stay
 * paired. Clicks do nothing while pdDocumentViewModel.editingState is true. Otherwise a
 * pre-existing hint image is passed to replacePreExistingSignatureImage with the page bitmap and
 * false, and any other image is put into editing through setImageEditing.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.syvoto.mobile.igsmart.model.signableImageObjectModel.PreExistingSignableImageObjectModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageType
import com.syvoto.mobile.igsmart.viewModel.signature.PDDocumentViewModel

/**#################################################################################################################################
 *                                                   NO RIPPLE CLICKABLE MODIFIER
####################################################################################################################################*/
internal class NoRippleClickableModifier (
    private val pdDocumentViewModel: PDDocumentViewModel,
    private val context: Context,
    private val bitmapPage: Bitmap,
    private val signableImgModelLiveDelegate: MutableState<SignableImageObjectBaseModel>
) : Function3<Modifier, Composer?, Int, Modifier> {

    override fun invoke(modifier: Modifier, composer: Composer?, int: Int): Modifier {
        composer!!.startReplaceGroup(1984865641)
        //use remember to refer to the same instance after recomposition
        var interactionSource = composer.rememberedValue()
        // Composer.Empty means nothing was stored yet, so a new source is created only on that
        // first pass.
        if (interactionSource === Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        //return reference to the clickable modifier
        val clickableModifier = modifier.clickable(interactionSource as MutableInteractionSource, null,
            onClick = {
                if (!(pdDocumentViewModel.editingState.value)) {
                    // Both conditions are needed: a PRE_EXISTING image that is not a hint falls
                    // through to setImageEditing. The model is read when the click happens, so it
                    // reflects the state current at that moment.
                    if (signableImgModelLiveDelegate.value.type == SignableImageType.PRE_EXISTING &&
                        signableImgModelLiveDelegate.value.isHintImage
                    ) {
                        // The cast depends on the PRE_EXISTING type check above.
                        pdDocumentViewModel.replacePreExistingSignatureImage(
                            context,
                            bitmapPage, (signableImgModelLiveDelegate.value as PreExistingSignableImageObjectModel),
                            false
                        )
                    } else {
                        pdDocumentViewModel.setImageEditing(signableImgModelLiveDelegate.value, true)
                    }
                }
            }
        )
        composer.endReplaceGroup()
        return clickableModifier
    }

}
