/*
 * Holds a PDFBox image XObject together with two Float coordinates, pdfImgLocX and pdfImgLocY, as
 * one immutable value.
 */
package com.syvoto.mobile.igsmart.model.signableImageObjectModel

import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject as ImageXObject

data class SignaturePreviewImageXObject (
    val xObject: ImageXObject,
    val pdfImgLocX:Float,
    val pdfImgLocY:Float
)
