package com.syvoto.mobile.igsmart.viewModel.signature

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.syvoto.mobile.igsmart.generics.Utils
import com.syvoto.mobile.igsmart.generics.repo.BitmapRepo
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.PreExistingSignableImageObjectModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.pdf.PdfTools
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType

import java.util.LinkedHashMap
import kotlin.math.roundToInt

import com.tom_roush.pdfbox.cos.COSArray
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField

/**
 * Builds hint bitmaps for the signature fields already present in the document.
 * For every page that has an entry in `signatureFieldsByPage`, the rectangle of
 * each field is scaled from page units to the pixel size of the rendered page,
 * a resized hint bitmap is created and the resulting models are stored per page
 * in [PDDocumentBaseViewModel.fieldSnapshots].
 *
 * @param singleNonZoomedPageWidthPxLiveData supplies the page width in pixels,
 * awaited until a positive value arrives.
 * @param pdDocument the document whose pages are iterated.
 * @param signatureFieldsByPage the already-scanned signature fields per page.
 * @param context Android context used to compute the page size and the hint bitmap.
 * @param selectedMaskType the mask type assigned to every imported field.
 */
internal suspend fun PDDocumentBaseViewModel.initSignatureFieldMapWhitPreExistingFields(
    singleNonZoomedPageWidthPxLiveData: MutableLiveData<Float>,
    pdDocument: PDDocument,
    signatureFieldsByPage: Map<Int, List<PDSignatureField>>,
    context: Context,
    selectedMaskType: MaskType
) {
    // Results are collected here and merged only at the end, so an early return leaves
    // fieldSnapshots untouched.
    val newSignableFieldImageObject = LinkedHashMap<Int, MutableMap<String, SignableImageObjectBaseModel>>()
    val targetPageWidthPx = try {
        // Suspends until the width is positive; a failure sets ERR-IPF-001 and returns before any
        // page is processed.
        Utils.waitValidValue(singleNonZoomedPageWidthPxLiveData){ it.takeIf { it != null && it > 0f } } as Float
    } catch (e: Exception) {
        Log.e("PDDocumentHandlerVM", "initSignatureFieldMapWhitPreExistingFields: ", e)
        setError(ErrorModel("ERR-IPF-001"))
        return
    }

    // The position from withIndex is the page index used as the key into signatureFieldsByPage;
    // pages without an entry are skipped.
    for ((currentPageIdx, pageBitmap) in pdDocument.pages.withIndex()) {
        val signatureFieldsList = signatureFieldsByPage[currentPageIdx]
        if (signatureFieldsList != null) {
            val newPageMap = LinkedHashMap<String, SignableImageObjectBaseModel>()
            // The page map is registered before any bitmap exists, so a page whose fields all fail
            // still gets an empty map.
            newSignableFieldImageObject[currentPageIdx] = newPageMap

            for (signatureField in signatureFieldsList) {
                val acroFormRect = (signatureField.widgets.first()
                    .cosObject.getDictionaryObject(COSName.RECT) as? COSArray)
                    ?.let { PDRectangle(it) }
                // A field without a readable rectangle gets 0 for every value.
                val fieldNX = acroFormRect?.width ?: 0f
                val fieldNY = acroFormRect?.height ?: 0f
                val normalizedHeight = acroFormRect?.lowerLeftX ?: 0f
                val fieldNYMax = acroFormRect?.lowerLeftY ?: 0f

                val originalPageFormatWidth = pageBitmap.mediaBox.width
                val originalPageFormatHeight = pageBitmap.mediaBox.height

                val pageRect = PdfTools.getPageSizePx(context, pageBitmap, targetPageWidthPx)
                val currentPageFormatWidth = pageRect.width().roundToInt()
                val currentPageFormatHeight = pageRect.height().roundToInt()

                // Scales page units to pixels; for a page 612 units wide rendered at 1224 px, a
                // value of 100 becomes 200.
                val fieldBoundingBoxWidth = (fieldNX * currentPageFormatWidth / originalPageFormatWidth).roundToInt()
                val fieldBoundingBoxHeight = (fieldNY * currentPageFormatHeight / originalPageFormatHeight).roundToInt()

                val fieldBoundingBoxStartPointX = normalizedHeight * currentPageFormatWidth / originalPageFormatWidth
                // The page's y axis points up, the screen's points down: flip it
                val fieldBoundingBoxStartPointY = currentPageFormatHeight - (fieldNY + fieldNYMax) * currentPageFormatHeight / originalPageFormatHeight

                // A field with no bitmap is left out of the page map.
                val bmp = getSignatureBitmap(context)?.let { rawBmp ->
                    BitmapRepo.resizeBitmap(rawBmp, fieldBoundingBoxWidth, fieldBoundingBoxHeight)
                }

                if(bmp != null) {
                    // Two fields with the same name on one page share this key, and the later one
                    // replaces the earlier.
                    val fieldName = "HINT_PREVIEW_IMG_${signatureField.cosObject.getString(COSName.T)}"
                    newPageMap[fieldName] = PreExistingSignableImageObjectModel(
                        bmp,
                        selectedMaskType,
                        currentPageIdx,
                        pageRect,
                        fieldName,
                        fieldBoundingBoxWidth,
                        fieldBoundingBoxHeight,
                        fieldBoundingBoxStartPointX,
                        fieldBoundingBoxStartPointY,
                        fieldBoundingBoxWidth,
                        fieldBoundingBoxHeight
                    )
                }
            }

        }
    }

    // Entries for the same page index are replaced whole; other pages already in fieldSnapshots
    // are kept.
    fieldSnapshots.putAll(newSignableFieldImageObject)
}
