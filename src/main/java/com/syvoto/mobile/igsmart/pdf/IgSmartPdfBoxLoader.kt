package com.syvoto.mobile.igsmart.pdf

import android.content.Context
import android.util.Log
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font

/**
 * Prepares PdfBox-Android and holds the font drawn into signature images. The font is embedded
 * whole (not subset), since one font object serves many appearance documents.
 */
object IgSmartPdfBoxLoader {
    var font: PDFont? = null
        private set

    @JvmStatic
    fun loadFont(context: Context, fontType: `IgSmartPdfBoxLoader$FontType`) {
        val assetPath = when (fontType) {
            `IgSmartPdfBoxLoader$FontType`.MONTSERRAT -> "fonts/Montserrat-Regular.ttf"
            `IgSmartPdfBoxLoader$FontType`.OPEN_SANS -> "fonts/OpenSans-Regular.ttf"
        }
        PDFBoxResourceLoader.init(context.applicationContext)
        font = try {
            context.assets.open(assetPath).use { PDType0Font.load(PDDocument(), it, false) }
        } catch (e: Exception) {
            Log.e("IgSmartPdfBoxLoader", "loadFont: $fontType", e)
            PDType1Font.HELVETICA
        }
    }
}
