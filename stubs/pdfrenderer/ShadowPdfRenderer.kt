/*
 * Stand-in (tests only) for the host's android.graphics.pdf.PdfRenderer, whose native part (pdfium)
 * does not run under Robolectric. These Robolectric shadows open the same file with PdfBox-Android
 * and draw each page with PdfBox-Android's own renderer, so the pages are drawn for real.
 * Use with @Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class]) and
 * @GraphicsMode(NATIVE).
 */
package stubs.pdfrenderer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var realRenderer: PdfRenderer
    private lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // The descriptor is read from its start, as pdfium does.
        val bytes = FileInputStream(input.fileDescriptor).use { it.channel.position(0); it.readBytes() }
        document = PDDocument.load(bytes)
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        val page = ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        )
        Shadow.extract<ShadowPage>(page).open(document, index)
        return page
    }

    @Implementation
    protected fun close() = document.close()

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        private lateinit var document: PDDocument
        private var index = 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        }

        internal fun open(document: PDDocument, index: Int) {
            this.document = document
            this.index = index
        }

        /** Page width in points, as pdfium reports it. */
        @Implementation
        protected fun getWidth(): Int = document.getPage(index).mediaBox.width.toInt()

        @Implementation
        protected fun getHeight(): Int = document.getPage(index).mediaBox.height.toInt()

        @Implementation
        protected fun getIndex(): Int = index

        /** Draws the page scaled to the whole bitmap (clip and transform are not used by the app). */
        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            val scale = destination.width / document.getPage(index).mediaBox.width
            val image = PDFRenderer(document).renderImage(index, scale)
            Canvas(destination).drawBitmap(image, null, Rect(0, 0, destination.width, destination.height), null)
        }

        @Implementation
        protected fun close() {
        }
    }
}
