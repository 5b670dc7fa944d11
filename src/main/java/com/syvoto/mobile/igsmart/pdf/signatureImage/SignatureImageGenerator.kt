/*
 * Renders a signature appearance into a one-page in-memory PdfBox document and rasterizes it into
 * a Bitmap. The appearance is a bordered box holding the subject name, the name over a date, or a
 * custom bitmap. generateSignatureImage picks the name, formats the date and calls
 * ensureFontSupports before any drawing, because getFont re-reads the shared FontHolder.font at
 * every step. It then builds the page by hand and hands an overwrite-mode content stream to
 * drawSignatureImage, which draws, closes the stream and returns it only on success. Page 0 is
 * then rendered and resized.
 */
package com.syvoto.mobile.igsmart.pdf.signatureImage

import com.tom_roush.pdfbox.cos.COSArray
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ScaleFactor
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syvoto.mobile.igsmart.generics.repo.BitmapRepo
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.pdf.IgSmartPdfBoxLoader as FontHolder
import com.syvoto.mobile.igsmart.pdf.`IgSmartPdfBoxLoader$FontType` as FontType
import com.syvoto.mobile.igsmart.view.theme.ThemeColors
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream.AppendMode
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.state.RenderingMode
import com.tom_roush.pdfbox.rendering.PDFRenderer
import utils.dpToPx
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.min

class SignatureImageGenerator {
	companion object Companion {
		/**
		 * Only red, green and blue are passed, since a device RGB PDColor carries no alpha
		 * channel.
		 */
		val textColor: PDColor = PDColor(
			floatArrayOf(
				Color(ThemeColors.color11.toULong()).red,
				Color(ThemeColors.color11.toULong()).green,
				Color(ThemeColors.color11.toULong()).blue),
			PDDeviceRGB.INSTANCE)

		val borderColor: PDColor = PDColor(
			floatArrayOf(
				Color(ThemeColors.color1.toULong()).red,
				Color(ThemeColors.color1.toULong()).green,
				Color(ThemeColors.color1.toULong()).blue),
			PDDeviceRGB.INSTANCE)

		val transparentColor: PDColor = PDColor(
			floatArrayOf(
				Color.Transparent.red,
				Color.Transparent.green,
				Color.Transparent.blue),
			PDDeviceRGB.INSTANCE)

		val whiteColor: PDColor = PDColor(
			floatArrayOf(
				Color.Unspecified.red,
				Color.Unspecified.green,
				Color.Unspecified.blue),
			PDDeviceRGB.INSTANCE)

		/**
		 * Outlines the whole box, so the border lies on the page edge.
		 */
		private fun drawBorder(stream: PDPageContentStream, pageBox: PDRectangle, borderColor: PDColor) {
			stream.addRect(pageBox.lowerLeftX, pageBox.lowerLeftY, pageBox.width, pageBox.height)
			stream.setStrokingColor(borderColor)
			stream.stroke()
		}

		private fun drawSubjectAndDate(
			stream: PDPageContentStream, pageBox: PDRectangle, color: PDColor,
			subjectName: String, signatureDate: String
		) {
			// The box is split into two thirds for the name and one third for the date, e.g.
			// height 60 gives 39.96 and 20.04.
			val subjectBoxHeight: Float = pageBox.height * 0.666f
			val dateBoxHeight: Float = pageBox.height * (1 - 0.666f)

			val subjectFont = getFont()
			val dateFont = getFont()
			val subjectNameWithoutUC = replaceUnsupportedGlyphs(subjectName, subjectFont)
			val signatureDateWithoutUC = replaceUnsupportedGlyphs(signatureDate, dateFont)
			// The name may fill the full width, while the date is fitted to three quarters of it.
			val subjectFontSize = fitFontSize(
				PDRectangle(pageBox.width, subjectBoxHeight), subjectNameWithoutUC, 1f, subjectFont
			)
			val dateFontSize = fitFontSize(
				PDRectangle(pageBox.width, dateBoxHeight), signatureDateWithoutUC, .75f, dateFont
			)

			// subject name drawing
			// move to the origin, which is not allowed inside a text block
			stream.moveTo(0f, 0f)
			stream.beginText()

			stream.setStrokingColor(color)
			stream.setNonStrokingColor(color)

			// get the font's capHeight
			val font = getFont()
			val fontBBox = font.fontDescriptor.capHeight
			// Computed from capHeight in 1/1000 em units; only the date position uses it, e.g.
			// capHeight 700 at size 20 gives 14.
			val capHeightFromBBox = fontBBox / 1000 * subjectFontSize
			val capHeightFromAFM = font.fontDescriptor.descent / 1000 * subjectFontSize
			val capHeight = capHeightFromAFM
			// adjustment for y position so that the text is like vertically centered, with descent
			// eventually being under the baseline
			val textX = (subjectFontSize/10)/2

			// The font's descent is negative, so the baseline sits that far above the top of the
			// date part and the descenders end on it.
			val textY = pageBox.height - subjectBoxHeight - capHeight + 0f
			stream.newLineAtOffset(textX, textY)
			stream.setFont(font, subjectFontSize)
			stream.setRenderingMode(RenderingMode.FILL)

			stream.showText(subjectNameWithoutUC)
			stream.endText()

			// signature date drawing
			// move to the origin, which is not allowed inside a text block
			stream.moveTo(0f, 0f)
			stream.beginText()

			stream.setStrokingColor(color)
			stream.setNonStrokingColor(color)

			val font2 = getFont()

			val textX2 = (subjectFontSize/10)/2
			// This simplifies to capHeightFromBBox - subjectFontSize / 2, so it depends on the
			// subject size, not dateFontSize; with cap height 14 and size 20 the baseline sits at
			// 4.
			val textY2 =
				(pageBox.height - (subjectFontSize - capHeightFromBBox + (pageBox.height - capHeightFromBBox))) / 2
			stream.newLineAtOffset(textX2, textY2)
			stream.setFont(font2, dateFontSize)
			stream.setRenderingMode(RenderingMode.FILL)
			stream.showText(signatureDateWithoutUC)
			stream.endText()
		}

		/**
		 * Helvetica is used only while no font has been loaded into FontHolder.
		 */
		fun getFont(): PDFont {
			return FontHolder.font ?: PDType1Font.HELVETICA
		}

		/**
		 * The result is a height, not a width, and callers use it as the font size. It starts at
		 * box.height and drops in 0.1 steps until (o(str) / 1000 + 0.1) * height is at most box.width *
		 * percentage.
		 */
		fun fitFontSize(box: PDRectangle, str: String, percentage: Float, font: PDFont): Float {
			// This is the target width the text must fit; the returned value is height, not this.
			var fontSize: Float = box.width * percentage
			var height = box.height
			var fontHeight = 0f
			try {
				fontHeight = font.getStringWidth(str)
			} catch (e: IOException) {
				e.printStackTrace()
			}
			// shrink the height until the text width plus a tenth of the height fits
			var realWidth = fontHeight / 1000f * height
			var padding = height / 10
			while (fontSize < realWidth + padding) {
				height -= 0.1f
				padding = height / 10
				try {
					fontHeight = font.getStringWidth(str)
				} catch (e: IOException) {
					e.printStackTrace()
					fontHeight = 0f
				}
				realWidth = fontHeight / 1000f * height
			}
			return height
		}

		/**
		 * Draw the given [bitmap] into the PDF inside [box].
		 */
		private fun drawBitmap(stream: PDPageContentStream, doc: PDDocument, bitmap: Bitmap, box: PDRectangle) {
			try {
				// Box dimensions are capped at the bitmap's own size, so the scale below never
				// exceeds 1 and the image is only shrunk, never enlarged.
				val heightBoundariesFit: Float = min(bitmap.height.toFloat(), box.height)
				val widthBoundariesFit: Float = min(bitmap.width.toFloat(), box.width)
				val imageBoxHeight: Float = heightBoundariesFit
				val imageBoxWidth: Float = widthBoundariesFit

				// maximize size of image
				val scaleSize = Size(bitmap.width.toFloat(), bitmap.height.toFloat())
				val boxSizePx = Size(imageBoxWidth, imageBoxHeight)
				// Uniform scale keeps the aspect ratio: a 400 x 200 bitmap in a 100 x 80 box gets
				// min(0.25, 0.4) = 0.25, giving 100 x 50.
				val scale = min(
					boxSizePx.width / scaleSize.width,
					boxSizePx.height / scaleSize.height
				)
				val autoSize = ScaleFactor(scale, scale)

				val imageXScaled = autoSize.scaleX * bitmap.width
				val imageYScaled = autoSize.scaleY * bitmap.height
				val image = LosslessFactory.createFromImage(doc, bitmap)
				// Centers the image against an origin at 0,0; the 100 x 50 image above lands at x
				// 0, y 15.
				stream.drawImage(image, box.width / 2 - imageXScaled / 2, box.height / 2 - imageYScaled / 2, imageXScaled, imageYScaled)
			} catch (e: Exception) {
				Log.e("SignatureImageGenerator", "drawBitmap: ", e)
			}
		}

		/**
		 * Each pass measures the text. When the font rejects a character with PdfBox's "No glyph
		 * for U+XXXX" message, the four hex digits are parsed and every occurrence of that
		 * character becomes '?'. An empty string, any other message or an IOException ends the
		 * loop, returning what has been replaced so far. The counter allows at most one
		 * replacement per input character.
		 */
		fun replaceUnsupportedGlyphs(str: String, font: PDFont): String {
			var out = str
			var failsafe = str.length
			while (failsafe > 0) {
				try {
					font.getStringWidth(out)
					break
				} catch (f: IllegalArgumentException) {
					val pattern = Pattern.compile("No glyph for U\\+([0-9a-fA-F]{4})\\s.+")
					val match = pattern.matcher(f.message ?: "")
					if (match.matches()) {
						out = out.replace(
							match.group(1)?.toInt(16)?.toChar() ?: '\u0000', '?'
						)
						failsafe--
					} else break
				} catch (i: IOException) {
					break
				}
			}
			return out
		}

		/**
		 * Returns null for every mask except SUBJECT_NAME_AND_DATE. For that mask it formats in
		 * the device's zone with a numeric offset, or returns an empty string if formatting
		 * throws.
		 */
		fun formatSignatureDate(signatureStyle: MaskType, signatureDate: Date): String? {
			var signatureDateFormatted: String? = null
			if (signatureStyle == MaskType.SubjectNameAndDate.SUBJECT_NAME_AND_DATE) {
				signatureDateFormatted = ""
				try {
					val formattedDate: String
					val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
					sdf.timeZone = TimeZone.getDefault()
					formattedDate = sdf.format(signatureDate)
					signatureDateFormatted = formattedDate
				} catch (_: Exception) { }
			}
			return signatureDateFormatted
		}

		/**
		 * With no font loaded it loads Montserrat and checks again recursively. A "No glyph" error
		 * on the loaded font switches to Open Sans, and any other failure loads Montserrat. An
		 * empty string changes nothing, leaving getFont on its Helvetica fallback.
		 */
		fun ensureFontSupports(context: Context, str: String) {
			if (str.isNotEmpty()) {
				try {
					val defFont = FontHolder.font
					defFont?.getStringWidth(str) ?: run {
						FontHolder.loadFont(context.applicationContext, FontType.MONTSERRAT)
						ensureFontSupports(context, str)
					}
				} catch (f: IllegalArgumentException) {
					val pattern = Pattern.compile("No glyph for U\\+([0-9a-fA-F]{4})\\s.+")
					val isMatching = pattern.matcher(f.message ?: "").matches()
					if (isMatching) {
						FontHolder.loadFont(context.applicationContext, FontType.OPEN_SANS)
					}
				} catch (i: Exception) {
					FontHolder.loadFont(context.applicationContext, FontType.MONTSERRAT)
				}
			}
		}
	}

	/**
	 * Draws one appearance by mask type, then restores graphics state and closes the stream so the
	 * page can be rendered. The same stream comes back as a success marker, and null comes back
	 * after any exception is logged and sent to Crashlytics.
	 */
	fun drawSignatureImage(
		doc: PDDocument,
		pdPageContentStream: PDPageContentStream,
		pageBox: PDRectangle,
		maskType: MaskType,
		bitmap: Bitmap?,
		subjectName: String,
		signatureDate: String?
	): PDPageContentStream? {
		try {
			val isSubjectNameAndDate = (maskType == MaskType.SubjectNameAndDate.SUBJECT_NAME_AND_DATE)
			val color = textColor
			val borderColor = borderColor
			if (isSubjectNameAndDate) {
				// draw Name and Date on image
				drawBorder(pdPageContentStream, pageBox, borderColor)
				drawSubjectAndDate(pdPageContentStream, pageBox, color, subjectName, signatureDate ?: "")

			} else if (maskType == MaskType.SubjectName.SUBJECT_NAME) {
				drawBorder(pdPageContentStream, pageBox, borderColor)
				val font = getFont()
				val subjectNameWithoutUC = replaceUnsupportedGlyphs(subjectName, font)
				val fontSize = fitFontSize(pageBox, subjectNameWithoutUC, 1.0f, font)
				pdPageContentStream.beginText()
				pdPageContentStream.setStrokingColor(color)
				pdPageContentStream.setNonStrokingColor(color)
				// Baseline at half the height minus a third of the size, inset by a twentieth:
				// height 40 and size 24 give x 1.2, y 12.
				val adj: Float = fontSize/10
				pdPageContentStream.newLineAtOffset(adj/2, pageBox.height / 2 - fontSize/3)
				pdPageContentStream.setFont(getFont(), fontSize)
				pdPageContentStream.setRenderingMode(RenderingMode.FILL)
				pdPageContentStream.showText(subjectNameWithoutUC)
				pdPageContentStream.endText()

			} else if (maskType == MaskType.CustomImage.CUSTOM_IMAGE) {
				// A missing bitmap is reported to Crashlytics but not treated as failure: the
				// stream is still closed and returned, so an empty page without border is
				// rendered.
				if (bitmap != null) {
					drawBorder(pdPageContentStream, pageBox, borderColor)
					drawBitmap(pdPageContentStream, doc, bitmap, pageBox)
				} else {
					Log.e("SignatureImageGenerator", "drawSignatureImage: CustomImage null!")
					val exc = Exception("SignatureImageGenerator drawSignatureImage: CustomImage null!")
					Log.e("Utils", "logOnFirebase: " + exc.toString(), exc)
					val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
						?: throw NullPointerException("FirebaseCrashlytics component is not present.")
					crashlytics.recordException(exc)
				}
			}

			pdPageContentStream.restoreGraphicsState()
			pdPageContentStream.close()
			return pdPageContentStream

		} catch (e: Exception) {
			Log.e("SignatureImageGenerator", "drawSignatureImage failed: ", e)
			Log.e("Utils", "logOnFirebase: " + e.toString(), e)
			val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
				?: throw NullPointerException("FirebaseCrashlytics component is not present.")
			crashlytics.recordException(e)
			return null
		}
	}

	fun generateSignatureImage(
		context: Context,
		credential: CredentialModel,
		signatureDate: Date,
		maskType: MaskType,
		bitmap: Bitmap?,
		signatureWidth: Float,
		signatureHeight: Float
	): Bitmap? {
		// Only the two text masks use the credential's name; a missing common name becomes an
		// empty string.
		val subjectName: String = if (maskType == MaskType.SubjectNameAndDate.SUBJECT_NAME_AND_DATE
			|| maskType == MaskType.SubjectName.SUBJECT_NAME) {
			credential.subjectCommonName ?: ""
		} else {
			""
		}
		val signatureDateFormatted = formatSignatureDate(maskType, signatureDate)

		// verify that all chars are used by a font present in the device
		ensureFontSupports(context, subjectName)

		// create here the PDF with the image inside
		// this PDF will be turned into a bitmap
		val dx = signatureWidth/context.resources.displayMetrics.densityDpi*96f
		val dy = signatureHeight/context.resources.displayMetrics.densityDpi*96f
		val documentRect = PDRectangle(dx, dy)
		val doc = PDDocument()
		// create a first empty page and make it carrying the signature
		val page = PDPage(documentRect)

		// add the page to the document's page tree
		val catalogDict = doc.pages
		// The page is attached by hand: its Parent points at the page-tree root and it is appended
		// to the root's Kids.
		val catalogDict2: COSDictionary = catalogDict.cosObject
		page.cosObject.setItem(COSName.PARENT, catalogDict2)
		val documentCatalogDict = catalogDict2.getDictionaryObject(COSName.KIDS) as COSArray
		documentCatalogDict.add(page.cosObject)

		// increase the page count of every parent node
		var cat: COSDictionary = page.cosObject
		// Walks up through Parent (or P) links, adding one to each Count. A missing Count reads as
		// -1 and becomes 0; the walk ends at the node with no parent.
		while (true) {
			cat = cat.getDictionaryObject(COSName.PARENT, COSName.P) as COSDictionary? ?: break
			cat.setInt(COSName.COUNT, 1 + cat.getInt(COSName.COUNT, null, -1))
		}

		// add streaming content, with empty page
		// always overwrite the page content
		val pdPageContentStream = PDPageContentStream(doc, page, AppendMode.OVERWRITE, false)
		if (page.hasContents()) {
			Log.w("PdfBox-Android", "You are overwriting an existing content, " + "you should use the append mode")
		}

		val pdPageContentStreamRet = drawSignatureImage(
			doc, pdPageContentStream, documentRect, maskType, bitmap, subjectName, signatureDateFormatted
		)
		if (pdPageContentStreamRet != null) {
			var ret: Bitmap?
			try {
				val renderer = PDFRenderer(doc)
				// Renders the only page, index 0, and then resizes it to the requested size
				// converted from dp to pixels.
				ret = renderer.renderImage(0)
				if (ret != null) {
					ret = BitmapRepo.resizeBitmap(ret, signatureWidth.dpToPx(), signatureHeight.dpToPx())
				}
			} catch (e: Exception) {
				ret = null
				Log.e("Utils", "logOnFirebase: " + e.toString(), e)
				val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
					?: throw NullPointerException("FirebaseCrashlytics component is not present.")
				crashlytics.recordException(e)
			}
			doc.close()
			return ret
		}
		// Reached when drawing failed; the document is closed and no bitmap is produced.
		doc.close()
		return null
	}
}
