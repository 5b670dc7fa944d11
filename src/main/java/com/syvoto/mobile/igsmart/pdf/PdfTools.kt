package com.syvoto.mobile.igsmart.pdf

import android.content.Context
import android.graphics.RectF
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.FreePlacedSignableImageObjectModel
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDResources
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.common.PDStream
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm

/**
 * PdfBox helpers for the visible-signature template: a one-page document with the source page's
 * MediaBox, the holder form of the appearance, and the conversion from view pixels to PDF units.
 */
object PdfTools {

    /** A new document with one page as large as [srcPage] and an empty AcroForm. */
    fun createTemplateDocument(srcPage: PDPage): PDDocument {
        val doc = PDDocument()
        doc.addPage(PDPage(srcPage.mediaBox))
        doc.documentCatalog.acroForm = PDAcroForm(doc)
        return doc
    }

    /** The form XObject holding the appearance, its BBox as large as [rect]. */
    fun createHolderForm(doc: PDDocument, rect: PDRectangle, srcMediaBox: PDRectangle): PDFormXObject {
        val form = PDFormXObject(PDStream(doc))
        form.resources = PDResources()
        form.setFormType(1)
        form.bBox = PDRectangle(rect.width, rect.height)
        return form
    }

    /** The placed image's rectangle on the rendered page, in the user space of [page]. */
    fun createSignatureRectangle(model: FreePlacedSignableImageObjectModel, page: PDPage): PDRectangle {
        val mediaBox = page.mediaBox
        val scaleX = mediaBox.width / model.renderedPageRect.width()
        val scaleY = mediaBox.height / model.renderedPageRect.height()
        val lowerLeftX = mediaBox.lowerLeftX + model.posX * scaleX
        val upperRightY = mediaBox.upperRightY - model.posY * scaleY
        return PDRectangle(lowerLeftX, upperRightY - model.height * scaleY, model.width * scaleX, model.height * scaleY)
    }

    /** The size in pixels of [page] drawn [targetWidthPx] wide (a quarter turn swaps the sides). */
    fun getPageSizePx(context: Context, page: PDPage, targetWidthPx: Float): RectF {
        val quarterTurn = page.rotation % 180 != 0
        val width = if (quarterTurn) page.mediaBox.height else page.mediaBox.width
        val height = if (quarterTurn) page.mediaBox.width else page.mediaBox.height
        return RectF(0f, 0f, targetWidthPx, targetWidthPx * height / width)
    }
}
