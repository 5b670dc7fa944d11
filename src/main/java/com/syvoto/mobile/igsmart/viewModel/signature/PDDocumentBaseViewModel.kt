/*
 * Holds the primary and secondary PDFBox documents and a map of signable image objects as Compose
 * state, and closes the documents when the view model is cleared. It also builds a preview
 * signature bitmap chosen by the user's app language. Signature-field setup runs on the IO
 * dispatcher, and its progress goes out through the LiveData the caller passes in.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.LinkedHashMap
import java.util.Locale

abstract class PDDocumentBaseViewModel(
    application: Application,
    private val userRepository: UserRepository,
) : IgSmartBaseViewModel(application) {
    val primaryDocState: MutableState<PDDocument?> = mutableStateOf(null)
    val secondaryDocState: MutableState<PDDocument?> = mutableStateOf(null)
    /**
     * Outer key is an Int; each inner map links a String key to its signable image model.
     */
    val fieldSnapshots = mutableStateMapOf<Int, MutableMap<String, SignableImageObjectBaseModel>>()

    override fun onCleared() {
        try {
            // An IOException here returns early, so the secondary document stays open and neither
            // state nor the map is reset.
            primaryDocState.value?.close()
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("PDDocumentHandlerVM", "clearAll: ", e)
            return
        }
        try {
            secondaryDocState.value?.close()
            // States are nulled only after both documents close without error, so Compose
            // observers never hold a closed document.
            primaryDocState.value = null
            secondaryDocState.value = null
            fieldSnapshots.clear()
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("PDDocumentHandlerVM", "clearAll: ", e)
        }
    }

    fun getSignatureBitmap(context: Context): Bitmap? {
        val userLang = userRepository.getUserSelectedAppLangSync(context)
        // Locale equality is exact, so any locale other than ITALY or ENGLISH, including
        // language-only ITALIAN, gets the English image.
        val resDrawable = when (userLang) {
            Locale.ITALY -> R.drawable.signature_test_img_ita
            Locale.ENGLISH -> R.drawable.signature_test_img_eng
            else -> R.drawable.signature_test_img_eng
        }
        val imgDrawable = ContextCompat.getDrawable(context, resDrawable)
        // A missing drawable makes the whole result null.
        val bitmap = imgDrawable?.let { d ->
            val originalWidth = d.intrinsicWidth
            val originalHeight = d.intrinsicHeight

            if (d is BitmapDrawable) {
                if (d.bitmap == null) {
                    throw IllegalArgumentException("bitmap is null")
                }
                // For example, an intrinsic size of 300x100 over a 600x200 bitmap yields a scaled
                // 300x100 copy; equal sizes return the drawable's own bitmap unchanged.
                if (originalWidth == d.bitmap.width && originalHeight == d.bitmap.height) {
                    return@let d.bitmap
                }
                return@let Bitmap.createScaledBitmap(d.bitmap, originalWidth, originalHeight, true)
            }

            // saving bounds to reset to it later
            val originalBounds = d.bounds
            val left = originalBounds.left
            val top = originalBounds.top
            val right = originalBounds.right
            val bottom = originalBounds.bottom

            // Other drawable types are rendered onto an ARGB_8888 canvas at their intrinsic size.
            val bitmap =
                Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888)
            d.setBounds(0, 0, originalWidth, originalHeight)
            d.draw(Canvas(bitmap))

            // restoring original bounds
            d.setBounds(left, top, right, bottom)
            return@let bitmap
        }
        return bitmap
    }

    fun initSignatureFieldMapWhitPreExistingFields(
        context: Context,
        documentHolder: PDDocument,
        maskType: MaskType,
        masksMap: LinkedHashMap<Int, List<PDSignatureField>>,
        initCompletionHandler: MutableLiveData<Float>,
    ) {
        // Runs in viewModelScope so the work is cancelled with the view model; it delegates to the
        // overload that takes the completion handler first.
        viewModelScope.launch(Dispatchers.IO) {
            initSignatureFieldMapWhitPreExistingFields(
                initCompletionHandler,
                documentHolder,
                masksMap,
                context,
                maskType
            )
        }
    }
}
