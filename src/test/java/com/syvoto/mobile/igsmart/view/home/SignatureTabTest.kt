/*
 * Tests for HomeActivity's signature tab, with the stub server running, a signed-in user holding
 * one credential, and the tab opened in setUp. NATIVE graphics mode makes Robolectric really draw
 * bitmaps, which the pixel checks on the generated masks and on the saved crop need. A mask added
 * from a photo follows this path: the home screen starts SelectPictureActivity for a result, that
 * screen asks for a picture with GET_CONTENT, and each result is handed back by hand with
 * receiveResult. The masks property reads the view model's current list every time, and
 * selectedInDb reads the default mask stored in the database, so each test checks both. waitFor
 * polls instead of relying on Compose idling alone, because saving goes through coroutines and
 * Room.
 */
package com.syvoto.mobile.igsmart.view.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import com.syvoto.mobile.igsmart.pdf.IgSmartPdfBoxLoader
import com.syvoto.mobile.igsmart.pdf.`IgSmartPdfBoxLoader$FontType`
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.photo.SelectPictureActivity
import com.syvoto.mobile.igsmart.viewModel.photo.SelectPictureViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.CaesiumSharingRunner
import testsupport.LocalServers

/**
 * The signature tab of HomeActivity, behind the licence with a signed-in user holding one credential of
 * the stub server: the default masks, selecting one, adding one from a photo cropped on SelectPictureActivity
 * (or cancelling it), and deleting it.
 */
@RunWith(CaesiumSharingRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignatureTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Reads the application context on each access.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var userId: String
    private lateinit var home: HomeActivity
    private lateinit var scenario: ActivityScenario<HomeActivity>

    @Before
    fun setUp() {
        val server = LocalServers.start()
        // The font is loaded before the home screen launches and generates its default masks.
        IgSmartPdfBoxLoader.loadFont(context, `IgSmartPdfBoxLoader$FontType`.MONTSERRAT)
        userId = server.signInUser.sub
        LocalServers.signIn()
        server.addCredential()
        // onActivity runs at once on the launched activity, so home is set before the tab is
        // clicked.
        scenario = ActivityScenario.launch(HomeActivity::class.java).onActivity { home = it }
        compose.onNodeWithText(context.getString(R.string.tab_bar_signature)).performClick()
    }

    @After
    fun tearDown() {
        scenario.close()
        LocalServers.stop()
    }

    /**
     * Read from the view model on every access, so each check sees the current list, not a copy.
     */
    private val masks: List<SignatureMaskModel> get() = home.signatureMaskViewModel.signatureMasksFlowReadOnly.value
    /**
     * The id of the mask the database holds as the user's default, or null.
     */
    private fun selectedInDb() = runBlocking { SignatureMaskRepository.getDefaultSignatureMask(context, userId)?.id }

    @Test
    fun defaultMasksShowTheSubjectNameAndTheSelectionIsKept() {
        // Two default masks are made for the credential's subject name, one with the date and one
        // without.
        waitFor { masks.size == 2 }
        assertEquals(listOf(MaskType.SubjectNameAndDate.SUBJECT_NAME_AND_DATE, MaskType.SubjectName.SUBJECT_NAME), masks.map { it.maskType })
        // The name (and the date) are drawn in the text colour inside the border.
        masks.forEach { assertTrue(darkPixels(it.generatedBitmap!!) > 100) }
        // The two masks draw different numbers of dark pixels, so their content differs.
        assertTrue(darkPixels(masks[0].generatedBitmap!!) != darkPixels(masks[1].generatedBitmap!!))
        // The first default mask starts as the selected one in the database.
        assertEquals(masks[0].id, selectedInDb())

        // The second toggle is the radio of the second mask.
        compose.onAllNodes(isToggleable())[1].performClick()
        // The new selection reaches both the database and the view model's list; the old one is
        // cleared.
        waitFor { selectedInDb() == masks[1].id && masks[1].isSelected }
        assertFalse(masks[0].isSelected)
    }

    @Test
    fun pictureCroppedOnThePhotoScreenBecomesTheSelectedMaskUntilDeleted() {
        val (photoRequest, photo) = openPhotoScreen()
        lateinit var screen: SelectPictureActivity
        photo.onActivity { screen = it }
        // The photo screen itself asks the system for a picture with GET_CONTENT.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(galleryPhoto()))
        val vm = ViewModelProvider(screen)[SelectPictureViewModel::class.java]
        // The crop rectangle is set only once the picked picture has been loaded and laid out.
        waitFor { vm.cropRectLiveData.value != null }

        // Dragged far right and down, the crop box stops at the picture's corner; its top-left handle then shrinks it.
        val root = compose.onNode(isRoot() and hasAnyDescendant(hasText(context.getString(R.string.okbtn))))
        // shown is where the picture is drawn on screen; the crop rectangle is clamped to it.
        val start = vm.cropRectLiveData.value!!
        val shown = vm.pictureRectLiveData.value!!
        // A 1000 px drag both ways from the crop box's centre, far more than the picture's size,
        // so the box must stop at its bottom-right corner.
        root.performTouchInput {
            down(Offset(start.centerX(), start.centerY()))
            repeat(10) { moveBy(Offset(100f, 100f)) }
            up()
        }
        compose.waitForIdle()
        val moved = vm.cropRectLiveData.value!!
        // Half-pixel tolerance, since the box edges are floats.
        assertEquals(shown.right, moved.right, 0.5f)
        assertEquals(shown.bottom, moved.bottom, 0.5f)
        // Starting 5 px inside the top-left corner grabs that handle; the 80 by 60 px drag pulls
        // the top-left edges inward.
        root.performTouchInput {
            down(Offset(moved.left + 5f, moved.top + 5f))
            repeat(10) { moveBy(Offset(8f, 6f)) }
            up()
        }
        compose.waitForIdle()
        // Its bottom-left handle then moves the left edge back left and lifts the bottom; top and right stay.
        val shrunk = vm.cropRectLiveData.value!!
        // A drag of -20 by -60 px starting at the bottom-left handle, which moves only the left
        // and bottom edges.
        root.performTouchInput {
            down(Offset(shrunk.left + 5f, shrunk.bottom - 5f))
            repeat(10) { moveBy(Offset(-2f, -6f)) }
            up()
        }
        compose.waitForIdle()
        val lifted = vm.cropRectLiveData.value!!
        assertEquals(shrunk.top, lifted.top, 0.5f)
        assertEquals(shrunk.right, lifted.right, 0.5f)
        assertTrue(lifted.left < shrunk.left && lifted.bottom < shrunk.bottom)
        // roundOut gives the smallest integer Rect that encloses each float rectangle, which is
        // what the size checks below use.
        val crop = Rect().also { vm.cropRectLiveData.value!!.roundOut(it) }
        val picture = Rect().also { shown.roundOut(it) }
        // The final crop still ends exactly at the picture's right edge, but starts right of and
        // below where the moved box started.
        assertTrue(crop.left > moved.left && crop.top > moved.top && crop.right == picture.right)
        assertTrue(crop.width() < start.width() && crop.height() < start.height())

        compose.onNodeWithText(context.getString(R.string.okbtn)).performClick()
        waitFor { screen.isFinishing }
        val result = photo.result
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The photo screen's result is handed to the home screen, as the system would deliver it.
        shadowOf(home).receiveResult(photoRequest, result.resultCode, result.resultData)
        // A third mask appears, after the two defaults, and becomes the selected one.
        waitFor { masks.size == 3 && masks[2].isSelected }

        val saved = File(masks[2].bitmapUri!!.path!!)
        // The cropped image is saved as a file under filesDir/signature_pic.
        assertEquals(File(context.filesDir, "signature_pic"), saved.parentFile)
        val image = BitmapFactory.decodeFile(saved.path)
        // The saved size is the photo's size scaled by the crop's share of the picture on screen,
        // with integer division; for example, a 300 px crop of a picture shown 600 px wide gives
        // 400 * 300 / 600 = 200.
        assertEquals(PHOTO_WIDTH * crop.width() / picture.width(), image.width)
        assertEquals(PHOTO_HEIGHT * crop.height() / picture.height(), image.height)
        // A signature image is stored opaque: the photo's transparent half turns white.
        assertEquals(Color.WHITE, image.getPixel(image.width - 1, image.height / 2))
        // The crop's left edge falls in the photo's opaque half, so that pixel keeps the photo
        // colour.
        assertEquals(PHOTO_COLOUR, image.getPixel(0, image.height / 2))
        assertEquals(MaskType.CustomImage.CUSTOM_IMAGE, masks[2].maskType)
        assertEquals(masks[2].id, selectedInDb())

        // Swiped open, its delete icon removes it, and the first mask is selected again.
        compose.onNode(hasScrollAction()).performScrollToIndex(2)
        // The third child of the scrolling list is the new mask's card.
        val card = compose.onNode(hasScrollAction()).onChildren()[2]
        card.performTouchInput { swipeLeft() }
        compose.waitForIdle()
        // A tap 40 px in from the swiped card's right edge, at half its height, lands on the
        // revealed delete icon.
        card.performTouchInput { click(Offset(width - 40f, height / 2f)) }
        waitFor { masks.size == 2 && masks[0].isSelected }
        assertEquals(masks[0].id, selectedInDb())
        // Deleting the mask also removes its saved image file.
        assertFalse(saved.exists())
    }

    @Test
    fun cancelledPhotoScreenAddsNoMask() {
        val (photoRequest, photo) = openPhotoScreen()
        // Cancel on the photo screen finishes it with RESULT_CANCELED.
        compose.onNodeWithText(context.getString(R.string.cancel)).performClick()
        assertEquals(Activity.RESULT_CANCELED, photo.result.resultCode)
        shadowOf(home).receiveResult(photoRequest, photo.result.resultCode, photo.result.resultData)
        compose.waitForIdle()
        assertEquals(2, masks.size)
        // The cancelled result leaves the mask count at two and does not leave the tab loading.
        assertFalse(home.signatureMaskViewModel.loading.value)
    }

    /** "Add new" starts the photo screen the way the app does (SelectPictureContract); the system would start it. */
    private fun openPhotoScreen(): Pair<Intent, ActivityScenario<SelectPictureActivity>> {
        // The list is loaded only once both default masks exist; the add card comes after them.
        waitFor { masks.size == 2 }
        // The last child of the scrolling list is the add card.
        compose.onNode(hasScrollAction()).onChildren().onLast().performClick()
        val photoRequest = shadowOf(home).nextStartedActivityForResult.intent
        // The same intent is launched for a result, so the test can read the photo screen's result
        // later.
        return photoRequest to ActivityScenario.launchActivityForResult(photoRequest)
    }

    /** Lets the app's coroutines, Room and Compose run until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        // Up to 500 tries 20 ms apart, plus Compose idle time on each try, before the test fails.
        repeat(500) { if (condition()) return; compose.waitForIdle(); Thread.sleep(20) }
        throw AssertionError("condition not met")
    }

    /**
     * Counts pixels more than half opaque whose RGB channels sum to under 300, leaving out a 10 px
     * border; black text counts, while PHOTO_COLOUR, which sums to 470, does not.
     */
    private fun darkPixels(bitmap: Bitmap): Int {
        var count = 0
        for (x in 10 until bitmap.width - 10) for (y in 10 until bitmap.height - 10) {
            val p = bitmap.getPixel(x, y)
            if (Color.alpha(p) > 128 && Color.red(p) + Color.green(p) + Color.blue(p) < 300) count++
        }
        return count
    }

    /** The system picker's side: a PNG photo, its right half transparent, as a content URI. */
    private fun galleryPhoto(): Uri {
        // Only the left half gets the colour; the rest of an ARGB_8888 bitmap stays fully
        // transparent.
        val bitmap = Bitmap.createBitmap(PHOTO_WIDTH, PHOTO_HEIGHT, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawRect(0f, 0f, PHOTO_WIDTH / 2f, PHOTO_HEIGHT.toFloat(), Paint().apply { color = PHOTO_COLOUR })
        val file = File(context.cacheDir, "photo.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The URI goes through the app's own provider authority, so the photo screen can open it
        // as a content URI.
        return FileProvider.getUriForFile(context, context.getString(R.string.documents_provider_authority), file)
    }

    private companion object {
        /**
         * The photo is 400 by 300 px; the crop size checks scale from these values.
         */
        const val PHOTO_WIDTH = 400
        const val PHOTO_HEIGHT = 300
        val PHOTO_COLOUR = Color.rgb(200, 180, 90)
    }
}
