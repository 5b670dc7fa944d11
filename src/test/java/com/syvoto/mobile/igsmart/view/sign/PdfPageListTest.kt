package com.syvoto.mobile.igsmart.view.sign

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.repo.ShowcaseRepo
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseType
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.sign.SignTestSupport.context
import com.syvoto.mobile.igsmart.view.sign.SignTestSupport.waitUntil
import java.io.File
import java.time.Duration
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.pdfrenderer.ShadowPdfRenderer
import testsupport.BehindTheLicence
import testsupport.LocalServers

/** The PDF screen's page list by touch: the tutorial, placing and editing a signature, zoom, the scroll bar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's screen: at the default 320 x 470 px a page is narrower than the signature image
@Config(shadows = [BehindTheLicence::class, ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class],
    instrumentedPackages = [BehindTheLicence.PACKAGE], qualifiers = "w360dp-h640dp-xhdpi")
class PdfPageListTest {
    // Each test has a sandbox of its own (an instrumented package of its own sets one apart): Robolectric
    // drops the choreographer's pending frame between tests, and Compose's static main dispatcher, which
    // had asked for it, would then wait for ever.
    private companion object {
        const val SANDBOX = "pdfpagelisttest"
    }

    private lateinit var screen: ShowDocumentActivity

    @Before
    fun setUp() = SignTestSupport.startApp()

    @After
    fun tearDown() = LocalServers.stop()

    private fun open(pages: Int) {
        screen = SignTestSupport.openPdfScreen("report.pdf", SignTestSupport.pdf(pages))
        // The pages are rendered in the background, under the full-page loading indicator until they are there
        val loading = { nodes().any { it.config.contains(SemanticsProperties.ProgressBarRangeInfo) } }
        var loadingShown = false
        eventually { loadingShown = loadingShown || loading(); loadingShown && nodes().any { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null } == listOf("0") } }
        waitUntil { screen.getPdDocumentViewModel().fieldSnapshots.size == pages }
        eventually { !loading() }
    }

    private val composeView get() = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup

    /** Frames go by; the screen is laid out after each, as drawing it would (Robolectric doesn't draw). */
    private fun frames(count: Int = 40) = repeat(count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        (composeView.getChildAt(0) as RootForTest).measureAndLayoutForTest()
    }

    private fun nodes(): List<SemanticsNode> {
        frames(1)
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return all((composeView.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun eventually(condition: () -> Boolean) {
        var tries = 0
        // Some of the work runs in the background, in real time
        while (!condition()) if (tries++ < 1500) frames(1).also { Thread.sleep(10) } else throw AssertionError("timed out")
    }

    private fun node(text: String) = nodes().singleOrNull { it.config.getOrElseNullable(SemanticsProperties.Text) { null }?.single()?.text == text }
    private fun page(index: Int) = nodes().single { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null } == listOf("$index") }

    /** Pointers moved together from their starts to their ends, as a finger (or two) would. */
    private fun gesture(vararg strokes: Pair<Offset, Offset>, steps: Int = 20, beforeUp: () -> Unit = {}) {
        val down = SystemClock.uptimeMillis()
        var time = down
        fun event(action: Int, count: Int, at: (Int) -> Offset) {
            val props = Array(count) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(count) { i -> MotionEvent.PointerCoords().apply { x = at(i).x; y = at(i).y; pressure = 1f; size = 1f } }
            composeView.dispatchTouchEvent(MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
            time += 16
            frames(1)
        }
        val n = strokes.size
        event(MotionEvent.ACTION_DOWN, 1) { strokes[0].first }
        if (n == 2) event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2) { strokes[it].first }
        for (step in 1..steps) event(MotionEvent.ACTION_MOVE, n) { strokes[it].first + (strokes[it].second - strokes[it].first) * (step / steps.toFloat()) }
        beforeUp()
        if (n == 2) event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2) { strokes[it].second }
        event(MotionEvent.ACTION_UP, 1) { strokes[0].second }
    }

    private fun tap(at: Offset) = gesture(at to at, steps = 1)

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.tutorial"])
    fun tutorialShowsItsStepsOncePerUserAndATapThenPlacesTheSignature() {
        SignTestSupport.signIn(tutorialSeen = false)
        open(3)
        frames()
        val gotIt = context.getString(R.string.showcase_pdf_got_it).uppercase()
        assertTrue(node(context.getString(R.string.showcase_pdf_signature_visible)) != null)
        tap(node(gotIt)!!.boundsInRoot.center)
        frames()
        assertNull(node(context.getString(R.string.showcase_pdf_signature_visible)))
        assertTrue(node(context.getString(R.string.showcase_pdf_button)) != null)
        tap(node(gotIt)!!.boundsInRoot.center)
        // "Got it" ends the tutorial, without waiting for the closing animation: only real time passes here
        var tries = 0
        while (screen.getShowcaseViewModel().showcaseCountFlow.value != 0)
            if (tries++ < 300) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } else throw AssertionError("timed out")
        val stored = runBlocking {
            ShowcaseRepo.getOrAddNewShowcase(context, LocalServers.server.signInUser.sub, ShowcaseType.HowToSignPDF.tagName)
        }!!
        assertFalse(stored.canBeShown)
        tap(page(0).boundsInRoot.center)
        waitUntil { screen.getSignableObjects().size == 1 }
        assertNull(node(context.getString(R.string.showcase_pdf_button)))

        open(2)
        frames()
        assertNull(node(context.getString(R.string.showcase_pdf_signature_visible)))
    }

    /** What a drag moves by: the touch slop goes before the first movement. */
    private fun dragged(by: Offset) = by * (1 - ViewConfiguration.get(context).scaledTouchSlop / by.getDistance())

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.placing"])
    fun aTapPlacesTheSignatureWhichIsMovedResizedAndRemoved() {
        SignTestSupport.signIn()
        open(2)
        frames()
        val page = page(0).boundsInRoot
        tap(page.topLeft + Offset(100f, 200f))
        waitUntil { screen.getSignableObjects().size == 1 }
        frames()
        val placed = screen.getSignableObjects().single()
        assertTrue(placed.isEditing)
        val (x, y, width) = Triple(placed.posX, placed.posY, placed.width)

        // Dragged by its body, within the page
        val body = page.topLeft + Offset(x + 20f, y + 20f)
        val move = Offset(-40f, 120f)
        gesture(body to body + move)
        assertEquals(x + dragged(move).x, placed.posX, 1f)
        assertEquals(y + dragged(move).y, placed.posY, 1f)
        // Resized by the handle at its bottom right corner (horizontal drag only): the name image keeps 4:1
        val handle = page.topLeft + Offset(placed.posX + placed.width - 10f, placed.posY + placed.height - 10f)
        gesture(handle to handle + Offset(-60f, 30f))
        assertEquals(width + dragged(Offset(-60f, 30f)).x, placed.width.toFloat(), 2f)
        assertEquals(placed.width / 4f, placed.height.toFloat(), 1f)

        // The delete button (on the bottom edge, left of the edit one) removes it
        val delete = nodes().filter { it.config.contains(SemanticsActions.OnClick) && abs(it.boundsInRoot.center.y - (page.top + placed.posY + placed.height)) < 1f }
            .filter { it.boundsInRoot.width < placed.width / 2 }
            .minBy { it.boundsInRoot.left }
        tap(delete.boundsInRoot.center)
        waitUntil { screen.getSignableObjects().isEmpty() }
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.large"])
    fun aLargePictureIsPlacedScaledDownWithinThePage() {
        SignTestSupport.signIn()
        val picture = File(context.filesDir, "signature.png")
        picture.outputStream().use { Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        screen = SignTestSupport.openPdfScreen("report.pdf", SignTestSupport.pdf(2), MaskType.CustomImage.CUSTOM_IMAGE, Uri.fromFile(picture))
        eventually { nodes().any { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null } == listOf("0") } }
        frames()
        val page = page(0).boundsInRoot
        tap(page.topLeft + Offset(page.width - 50f, page.height - 50f))
        waitUntil { screen.getSignableObjects().size == 1 }
        frames()
        // 300 px wide at most (and 70% of the page's height), as wide as it was high twice; pulled back inside the page
        val placed = screen.getSignableObjects().single()
        assertEquals(300, placed.width)
        assertEquals(150, placed.height)
        assertEquals(page.width - 300f, placed.posX, 1f)
        assertEquals(page.height - 150f, placed.posY, 1f)
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.zoom"])
    fun pinchZoomsThePageWhichPansHidingTheSignButtonUntilZoomedBackOut() {
        SignTestSupport.signIn()
        open(2)
        val zoom = screen.getPdfRendererViewModel().zoomLiveData
        val fab = with(screen.resources) { getDimension(R.dimen.fab_dimen) }
        val signButtonShown = { nodes().any { it.config.contains(SemanticsActions.OnClick) && it.boundsInRoot.width == fab } }
        eventually(signButtonShown)
        val center = page(0).boundsInRoot.center
        val unzoomed = page(0).positionInRoot
        // Two fingers apart or together across the page (a vertical pinch would also scroll the list)
        fun pinch(from: Float, to: Float) =
            gesture(center - Offset(from, 0f) to center - Offset(to, 0f), center + Offset(from, 0f) to center + Offset(to, 0f))
        pinch(40f, 120f)
        assertEquals(2f, zoom.value!!, 0.01f)
        eventually { !signButtonShown() }
        // Zoomed in, one finger pans the page
        val left = page(0).positionInRoot.x
        gesture(center to center + Offset(-100f, 0f))
        assertEquals(left - 100f, page(0).positionInRoot.x, 1f)

        pinch(240f, 60f)
        assertEquals(1f, zoom.value!!, 0f)
        // Back at 1x the pan is undone
        assertEquals(unzoomed, page(0).positionInRoot)
        eventually(signButtonShown)
    }

    @Test
    @Config(instrumentedPackages = ["$SANDBOX.scrollbar"])
    fun longDocumentsScrollByTheScrollBarWithThePageBadge() {
        SignTestSupport.signIn()
        open(12)
        val texts = { nodes().mapNotNull { it.config.getOrElseNullable(SemanticsProperties.Text) { null }?.single()?.text } }
        assertTrue(texts().isEmpty())
        // While the pages scroll under a finger, the indicator shows the first visible page
        var whileScrolling = listOf<String>()
        gesture(Offset(360f, 1000f) to Offset(360f, 300f)) { whileScrolling = texts() }
        assertEquals(listOf("1"), whileScrolling)
        val indicator = node("1")!!.boundsInRoot.center
        // Dragging the indicator down the bar scrolls to the page it stands for, shown over the total
        var whileDragging = listOf<String>()
        gesture(indicator to indicator + Offset(0f, 600f)) { whileDragging = texts() }
        val shown = whileDragging.first()
        assertEquals(listOf(shown, shown, "12"), whileDragging)
        assertTrue(shown.toInt() > 2)
        eventually { nodes().any { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null } == listOf("${shown.toInt() - 1}") } }
    }
}
