package com.syvoto.mobile.igsmart.view.sign

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.syvoto.mobile.igsmart.db.repo.CredentialRepository
import com.syvoto.mobile.igsmart.db.repo.ShowcaseRepo
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.generics.repo.SignedDocumentsRepo
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.KeyModel
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseType
import com.syvoto.mobile.igsmart.pdf.IgSmartPdfBoxLoader
import com.syvoto.mobile.igsmart.pdf.`IgSmartPdfBoxLoader$FontType`
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.security.cert.X509Certificate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.StubServer
import testsupport.LocalServers

/** The signing tests' common steps: a user signed in with a credential of the stub server. */
object SignTestSupport {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    lateinit var credential: CredentialModel
    lateinit var certificate: X509Certificate

    /** Server up, PDF font loaded (as AppInitializer does), files shared from "another app". */
    fun startApp() {
        LocalServers.start()
        // Frames come only as the clock moves (waitUntil moves it a frame at a time): the loading
        // indicator's endless animation would otherwise keep the looper from ever being idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        IgSmartPdfBoxLoader.loadFont(context, `IgSmartPdfBoxLoader$FontType`.MONTSERRAT)
        Robolectric.setupContentProvider(SharedFiles::class.java, SharedFiles.AUTHORITY)
    }

    /** The state a login leaves: the user and its tokens, its credential as default, the name mask; the PDF tutorial seen or not. */
    fun signIn(tutorialSeen: Boolean = true): Unit = runBlocking {
        val server = LocalServers.server
        LocalServers.signIn()
        val userId = server.signInUser.sub
        val c: StubServer.Credential = server.addCredential()
        certificate = c.certificate
        credential = CredentialModel(certificate.serialNumber.toString(16), c.chain.map { Base64.encodeToString(it.encoded, Base64.NO_WRAP) },
            c.description, c.id, certificate.issuerX500Principal.name, certificate.subjectX500Principal.name, "", "",
            "valid", null, null, KeyModel(2048, listOf("1.2.840.113549.1.1.1"), "enabled"), false, null, null, null, null, null)
        CredentialRepository.addOrUpdateCertificate(context, userId, credential)
        CredentialRepository.setDefaultCredentialForUser(context, userId, credential)
        SignatureMaskRepository.addOrUpdateSignatureMask(context, userId, MaskType.SubjectName.SUBJECT_NAME.value, null, true)
        if (tutorialSeen) ShowcaseRepo.getOrAddNewShowcase(context, userId, ShowcaseType.HowToSignPDF.tagName, false)
    }

    /** A file another app shares, as a content Uri with its display name. */
    fun share(name: String, bytes: ByteArray): Uri {
        File(SharedFiles.dir(context).apply { mkdirs() }, name).writeBytes(bytes)
        return Uri.parse("content://${SharedFiles.AUTHORITY}/$name")
    }

    /** A PDF of blank A4 pages. */
    fun pdf(pages: Int): ByteArray = PDDocument().use { doc ->
        repeat(pages) { doc.addPage(PDPage(PDRectangle.A4)) }
        ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
    }

    /** Opens a shared file on the PDF screen as Home's button does: with the credential and the mask, if any. */
    fun openPdfScreen(name: String, bytes: ByteArray, mask: MaskType? = MaskType.SubjectName.SUBJECT_NAME, maskUri: Uri? = null): ShowDocumentActivity {
        val intent = Intent(context, ShowDocumentActivity::class.java)
            .putExtra("CERTIFICATE_KEY", credential)
            .putExtra("DOCUMENT_KEY", share(name, bytes))
        if (mask != null) intent.putExtra("MASK_TYPE_KEY", mask)
        if (maskUri != null) intent.putExtra("MASK_URI_KEY", maskUri)
        return Robolectric.buildActivity(ShowDocumentActivity::class.java, intent).setup().get()
    }

    fun signedFiles(): List<File> = FileRepo.getAppSubDir(context, SignedDocumentsRepo.INSTANCE).listFiles()?.toList().orEmpty()

    fun waitUntil(condition: () -> Boolean) {
        repeat(600) {
            // Advances the clock a frame, so Compose lays the screen out as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }

    /** What the authorize web view does: opens the page the app asked for and returns the code it was redirected with. */
    fun authorize(activity: Activity, allow: Boolean = true) {
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        val result = if (allow) {
            val url = started.intent.getStringExtra("AUTHORIZE_SIGNATURE_URL_KEY")!!
            val code = Uri.parse(LocalServers.followAuthorize(url)).getQueryParameter("code")
            Intent().putExtra("AUTHORIZE_SIGNATURE_RESULT_SUCCESS", code)
        } else {
            Intent().putExtra("AUTHORIZE_SIGNATURE_RESULT_ERROR", "access_denied")
        }
        shadowOf(activity).receiveResult(started.intent, if (allow) Activity.RESULT_OK else 999, result)
    }

    class SharedFiles : ContentProvider() {
        companion object {
            const val AUTHORITY = "test.shared.files"
            fun dir(context: Context) = File(context.cacheDir, "shared_by_other_app")
        }

        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(dir(context!!), uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String? = if (uri.lastPathSegment!!.endsWith(".pdf")) "application/pdf" else null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
