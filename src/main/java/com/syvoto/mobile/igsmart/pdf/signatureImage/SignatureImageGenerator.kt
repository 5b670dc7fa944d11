package com.syvoto.mobile.igsmart.pdf.signatureImage

import U4.j_2
import Y4.b
import Y4.e_2
import Z4.h_2
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ScaleFactor
import com.google.gson.GsonBuilder
import com.syvoto.mobile.igsmart.generics.repo.BitmapRepo
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.pdf.IgSmartPdfBoxLoader.FontType
import com.syvoto.mobile.igsmart.view.theme.ThemeColors
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream.AppendMode
import com.tom_roush.pdfbox.pdmodel.graphics.state.RenderingMode
import fonts.FontHolder
import g5.n_2
import g5.v_2
import k5.a_2
import k5.f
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
		val textColor: a_2 = a_2(
			floatArrayOf(
				ThemeColors.signatureText.red,
				ThemeColors.signatureText.green,
				ThemeColors.signatureText.blue),
			f.c)

		val borderColor: a_2 = a_2(
			floatArrayOf(
				ThemeColors.signatureBorder.red,
				ThemeColors.signatureBorder.green,
				ThemeColors.signatureBorder.blue),
			f.c)

		val transparentColor: a_2 = a_2(
			floatArrayOf(
				ThemeColors.transparent.red,
				ThemeColors.transparent.green,
				ThemeColors.transparent.blue),
			f.c)

		val whiteColor: a_2 = a_2(
			floatArrayOf(
				Color.Unspecified.red,
				Color.Unspecified.green,
				Color.Unspecified.blue),
			f.c)

		private fun drawBorder(stream: e_2, pageBox: h_2, borderColor: a_2) {
			stream.a(pageBox.c(), pageBox.d(), pageBox.g(), pageBox.b())
			stream.D(borderColor)
			stream.i()
		}

		private fun drawSubjectAndDate(
			stream: e_2, pageBox: h_2, color: a_2,
			subjectName: String, signatureDate: String
		) {
			// The box is split about two thirds to one third. For b() = 60, the subject part is
			// 39.96 and the date part is 20.04.
			val subjectBoxHeight: Float = pageBox.b() * 0.666f
			val dateBoxHeight: Float = pageBox.b() * (1 - 0.666f)

			val subjectFont = getFont()
			val dateFont = getFont()
			val subjectNameWithoutUC = replaceUnsupportedGlyphs(subjectName, subjectFont)
			val signatureDateWithoutUC = replaceUnsupportedGlyphs(signatureDate, dateFont)
			val subjectFontSize = fitFontSize(
				h_2(pageBox.g(), subjectBoxHeight), subjectNameWithoutUC, 1f, subjectFont
			)
			val dateFontSize = fitFontSize(
				h_2(pageBox.g(), dateBoxHeight), signatureDateWithoutUC, .75f, dateFont
			)

			// subject name drawing
			// move to the origin, which is not allowed inside a text block
			if (stream.d) {
				throw IllegalStateException("Error: moveTo is not allowed within a text block.")
			}
			stream.b0(0f)
			stream.b0(0f)
			stream.f0("m")
			stream.b()

			stream.D(color)
			stream.S(color)

			// get the font's capHeight
			val font = getFont()
			val fontBBox = font.l().b()
			val capHeightFromBBox = fontBBox / 1000 * subjectFontSize
			val capHeightFromAFM = font.l().a.t0(j_2.w1, 0f) / 1000 * subjectFontSize
			val capHeight = capHeightFromAFM
			// adjustment for y position so that the text is like vertically centered, with descent
			// eventually being under the baseline
			val textX = (subjectFontSize/10)/2

			// This equals 0.334 * b() - capHeight, so the baseline sits capHeight below the top of
			// the date part.
			val textY = pageBox.b() - subjectBoxHeight - capHeight + 0f
			stream.r(textX, textY)
			stream.C(font, subjectFontSize)
			stream.J(RenderingMode.FILL)

			stream.T(subjectNameWithoutUC)
			stream.g()

			// signature date drawing
			// move to the origin, which is not allowed inside a text block
			if (stream.d) {
				throw IllegalStateException("Error: moveTo is not allowed within a text block.")
			}
			stream.b0(0f)
			stream.b0(0f)
			stream.f0("m")
			stream.b()

			stream.D(color)
			stream.S(color)

			val font2 = getFont()

			// The date reuses the subject's inset (subjectFontSize / 20, so 1 for size 20) rather
			// than its own size, so both lines start at the same x.
			val textX2 = (subjectFontSize/10)/2
			// This reduces to capHeightFromBBox - subjectFontSize / 2, which does not depend on
			// the box height.
			val textY2 =
				(pageBox.b() - (subjectFontSize - capHeightFromBBox + (pageBox.b() - capHeightFromBBox))) / 2
			stream.r(textX2, textY2)
			stream.C(font2, dateFontSize)
			stream.J(RenderingMode.FILL)
			stream.T(signatureDateWithoutUC)
			stream.g()
		}

		fun getFont(): n_2 {
			return FontHolder.font ?: v_2.v
		}

		/**
		 * The result is a height, not a width, and callers use it as the font size. It starts at
		 * box.b() and drops in 0.1 steps until (o(str) / 1000 + 0.1) * height is at most box.g() *
		 * percentage.
		 */
		fun fitFontSize(box: h_2, str: String, percentage: Float, font: n_2): Float {
			var fontSize: Float = box.g() * percentage
			var height = box.b()
			var fontHeight = 0f
			try {
				fontHeight = font.o(str)
			} catch (e: IOException) {
				e.printStackTrace()
			}
			// shrink the height until the text width plus a tenth of the height fits
			var realWidth = fontHeight / 1000f * height
			var padding = height / 10
			// Example: g() = 100, percentage 1, o(str) = 2000, start height 50. Then 2.1 * 50 =
			// 105 exceeds 100, so the height shrinks to about 47.6. If o(str) throws, it counts as
			// 0 and only the padding term limits the height.
			while (fontSize < realWidth + padding) {
				height -= 0.1f
				padding = height / 10
				try {
					fontHeight = font.o(str)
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
		private fun drawBitmap(stream: e_2, doc: b, bitmap: Bitmap, box: h_2) {
			try {
				// The target box is clamped to the bitmap's own size before the scale is computed.
				val heightBoundariesFit: Float = min(bitmap.height.toFloat(), box.b())
				val widthBoundariesFit: Float = min(bitmap.width.toFloat(), box.g())
				val imageBoxHeight: Float = heightBoundariesFit
				val imageBoxWidth: Float = widthBoundariesFit

				// maximize size of image
				val scaleSize = X2.b.a(bitmap.width.toFloat(), bitmap.height.toFloat())
				val boxSizePx = X2.b.a(imageBoxWidth, imageBoxHeight)
				val scale = min(
					y.e_2.d(boxSizePx) / y.e_2.d(scaleSize),
					y.e_2.b(boxSizePx) / y.e_2.b(scaleSize)
				)
				val autoSize = ScaleFactor(scale, scale)

				val imageXScaled = autoSize.scaleX * bitmap.width
				val imageYScaled = autoSize.scaleY * bitmap.height
				val image = X1.a_2.v(doc, bitmap)
				// The image is centred in box. A failure here is only logged, and the border drawn
				// earlier stays.
				stream.f(image, box.g() / 2 - imageXScaled / 2, box.b() / 2 - imageYScaled / 2, imageXScaled, imageYScaled)
			} catch (e: Exception) {
				Log.e("SignatureImageGenerator", "drawBitmap: ", e)
			}
		}

		/**
		 * Empty input returns at once without calling o. At most str.length rounds run. Each round
		 * that matches replaces every occurrence of the reported BMP character with '?'. Any other
		 * message or an IOException stops and returns what has been replaced so far.
		 */
		fun replaceUnsupportedGlyphs(str: String, font: n_2): String {
			var out = str
			var failsafe = str.length
			while (failsafe > 0) {
				try {
					font.o(out)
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
		 * Returns null for every mask type except SubjectNameAndDate. If formatting throws, it
		 * returns an empty string. The date uses the device locale and default time zone, with a
		 * numeric offset such as +0100.
		 */
		private fun formatSignatureDate(signatureStyle: MaskType, signatureDate: Date): String? {
			var signatureDateFormatted: String? = null
			if (signatureStyle == MaskType.SubjectNameAndDate) {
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
		 * Loads MONTSERRAT and retries when no font is held. A missing-glyph message switches to
		 * OPEN_SANS, and any other exception reloads MONTSERRAT. Empty input does nothing.
		 */
		fun ensureFontSupports(context: Context, str: String) {
			if (str.isNotEmpty()) {
				try {
					val defFont = FontHolder.font
					defFont?.o(str) ?: run {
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

	fun drawSignatureImage(
		doc: b,
		pdPageContentStream: e_2,
		pageBox: h_2,
		maskType: MaskType,
		bitmap: Bitmap?,
		subjectName: String,
		signatureDate: String?
	): e_2? {
		try {
			val isSubjectNameAndDate = (maskType == MaskType.SubjectNameAndDate)
			val color = textColor
			val borderColor = borderColor
			if (isSubjectNameAndDate) {
				// draw Name and Date on image
				drawBorder(pdPageContentStream, pageBox, borderColor)
				drawSubjectAndDate(pdPageContentStream, pageBox, color, subjectName, signatureDate ?: "")

			} else if (maskType == MaskType.SubjectName) {
				drawBorder(pdPageContentStream, pageBox, borderColor)
				val font = getFont()
				val subjectNameWithoutUC = replaceUnsupportedGlyphs(subjectName, font)
				val fontSize = fitFontSize(pageBox, subjectNameWithoutUC, 1.0f, font)
				pdPageContentStream.b()
				pdPageContentStream.D(color)
				pdPageContentStream.S(color)
				val adj: Float = fontSize/10
				// The text starts fontSize / 20 from the left edge, with its baseline a third of
				// the font size below the vertical middle.
				pdPageContentStream.r(adj/2, pageBox.b() / 2 - fontSize/3)
				pdPageContentStream.C(getFont(), fontSize)
				pdPageContentStream.J(RenderingMode.FILL)
				pdPageContentStream.T(subjectNameWithoutUC)
				pdPageContentStream.g()

			} else if (maskType == MaskType.CustomImage) {
				// A null bitmap draws no border, but the stream is still finished and returned
				// below.
				if (bitmap != null) {
					drawBorder(pdPageContentStream, pageBox, borderColor)
					drawBitmap(pdPageContentStream, doc, bitmap, pageBox)
				} else {
					Log.e("SignatureImageGenerator", "drawSignatureImage: CustomImage null!")
					val exc = Exception("SignatureImageGenerator drawSignatureImage: CustomImage null!")
					Log.e("Utils", "logOnFirebase: " + GsonBuilder().setPrettyPrinting().create().toJson(exc), exc)
					val crashlytics = X2.f.c().b(g3.c_2::class.java) as g3.c_2?
						?: throw NullPointerException("FirebaseCrashlytics component is not present.")
					crashlytics.a(exc)
				}
			}

			// Every mask type reaches this step, so the caller always gets back an already closed
			// stream.
			pdPageContentStream.u()
			pdPageContentStream.close()
			return pdPageContentStream

		} catch (e: Exception) {
			Log.e("SignatureImageGenerator", "drawSignatureImage failed: ", e)
			Log.e("Utils", "logOnFirebase: " + GsonBuilder().setPrettyPrinting().create().toJson(e), e)
			// If the component lookup is null, the NullPointerException leaves this method instead
			// of the method returning null.
			val crashlytics = X2.f.c().b(g3.c_2::class.java) as g3.c_2?
				?: throw NullPointerException("FirebaseCrashlytics component is not present.")
			crashlytics.a(e)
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
		// For CustomImage the name stays empty, so ensureFontSupports below does nothing.
		val subjectName: String = if (maskType == MaskType.SubjectNameAndDate
			|| maskType == MaskType.SubjectName) {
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
		val documentRect = h_2(dx, dy)
		val doc = b()
		// create a first empty page and make it carrying the signature
		val page = Y4.d_2(documentRect)

		// add the page to the document's page tree
		val catalogDict = doc.g()
		val catalogDict2: U4.d_2 = catalogDict.a
		page.a.D0(j_2.k4, catalogDict2)
		val documentCatalogDict = catalogDict2.o0(j_2.Z2) as U4.a_2
		documentCatalogDict.i0(page.a)

		// increase the page count of every parent node
		var cat: U4.d_2 = page.a
		while (true) {
			cat = cat.p0(j_2.k4, j_2.f4) as U4.d_2? ?: break
			// A node without this entry starts from -1 and ends at 0, not 1.
			cat.C0(j_2.d1, 1 + cat.u0(j_2.d1, null, -1))
		}

		// add streaming content, with empty page
		// always overwrite the page content
		val pdPageContentStream = e_2(doc, page, AppendMode.OVERWRITE, false)
		if (pdPageContentStream.k) {
			Log.w("PdfBox-Android", "You are overwriting an existing content, " + "you should use the append mode")
		}

		val pdPageContentStreamRet = drawSignatureImage(
			doc, pdPageContentStream, documentRect, maskType, bitmap, subjectName, signatureDateFormatted
		)
		// The document is closed on every return path, after rendering when there is something to
		// render.
		if (pdPageContentStreamRet != null) {
			var ret: Bitmap?
			try {
				val renderer = K3.u_2()
				renderer.b = n2.u_2(10)
				renderer.a = doc
				renderer.d = doc.g()
				ret = renderer.h()
				if (ret != null) {
					// The rendered bitmap is scaled to the requested size in pixels, whatever size
					// the page rendered at.
					ret = BitmapRepo.resizeBitmap(ret, signatureWidth.dpToPx(), signatureHeight.dpToPx())
				}
			} catch (e: Exception) {
				ret = null
				Log.e("Utils", "logOnFirebase: " + GsonBuilder().setPrettyPrinting().create().toJson(e), e)
				val crashlytics = X2.f.c().b(g3.c_2::class.java) as g3.c_2?
					?: throw NullPointerException("FirebaseCrashlytics component is not present.")
				crashlytics.a(e)
			}
			doc.close()
			return ret
		}
		doc.close()
		return null
	}
}
