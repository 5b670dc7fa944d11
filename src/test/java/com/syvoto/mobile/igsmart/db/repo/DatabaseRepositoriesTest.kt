/*
 * Runs each repository against the real Room database under Robolectric. A user is logged in
 * before every test, and the database singleton is closed and cleared after it. Tests write
 * through some repository calls and read back through others, so each checks a round trip: login
 * and logout, switching the default credential, documents, signature masks, survey counters and
 * showcase flags. Logout needs the local test servers, which are started only inside that test and
 * stopped in a finally block.
 */
package com.syvoto.mobile.igsmart.db.repo

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.syvoto.mobile.igsmart.db.IgSmartDatabase
import com.syvoto.mobile.igsmart.model.AuthData
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.DocumentModel
import com.syvoto.mobile.igsmart.model.KeyModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import java.util.Date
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
import testsupport.LocalServers

/** The repositories as the app calls them, on the app's own Room database. */
@RunWith(RobolectricTestRunner::class)
class DatabaseRepositoriesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Used as the userId key for every row the tests write.
     */
    private val user = "mario.rossi@example.com"

    /**
     * Runs before every test, so each test starts with this user's auth row present.
     */
    @Before
    fun logIn() = runBlocking {
        UserRepository.addOrUpdateAuthData(context, user, "access-1", "refresh-1", "verifier-1")
    }

    @After
    fun closeDatabase() {
        // Closing and then nulling the singleton makes the next test open the database anew
        // instead of reusing this handle.
        IgSmartDatabase.instance?.close()
        IgSmartDatabase.instance = null
    }

    /**
     * Only id and isDefault vary. The id is folded into the serial, certificate and label, so
     * credentials built with different ids differ in each of these.
     */
    private fun credential(id: String, isDefault: Boolean) = CredentialModel(
        "serial-$id", listOf("MIIB-$id"), "Remote signing", id, "CN=CA", "CN=Mario Rossi", "2024-01-01", "2030-01-01",
        "valid", null, null, KeyModel(2048, listOf("1.2.840.113549.1.1.11"), "enabled"), false, "label $id", 1, null,
        null, null, isDefault
    )

    @Test
    fun userIsLoggedInUntilLogout() = runBlocking {
        assertTrue(UserRepository.isLogged(context))
        assertEquals(user, UserRepository.getUserId(context))
        // A second login of the same user updates the row instead of adding one.
        UserRepository.addOrUpdateAuthData(context, user, "access-2", "refresh-2", "verifier-2")
        assertEquals(AuthData("access-2", "refresh-2", "verifier-2"), UserRepository.getAuthData(context))

        // logoutUser takes the license from the local servers, so they must be running for this
        // part.
        LocalServers.start()
        try {
            UserRepository.logoutUser(context, LocalServers.license)
            assertFalse(UserRepository.isLogged(context))
            assertNull(UserRepository.getAuthData(context))
        } finally {
            LocalServers.stop()
        }
    }

    @Test
    fun credentialsStoredAndDefaultSwitched() = runBlocking {
        CredentialRepository.addOrUpdateCertificate(context, user, credential("c1", true))
        CredentialRepository.addOrUpdateCertificate(context, user, credential("c2", false))
        // c1 was stored as default, and adding c2 with the flag off leaves it so.
        assertEquals("c1", CredentialRepository.getDefaultCredentialForUser(context, user)?.credentialId)

        // The model passed still says isDefault false. The stored flags below show that the
        // repository makes c2 the default and clears c1 itself, not from this field.
        CredentialRepository.setDefaultCredentialForUser(context, user, credential("c2", false))

        assertEquals("c2", CredentialRepository.getDefaultCredentialForUser(context, user)?.credentialId)
        val stored = UserRepository.getUserCredentials(context, user)!!
        // Stored order follows insertion order in this case: c1, then c2.
        assertEquals(listOf("c1" to false, "c2" to true), stored.map { it.credentialId to it.isDefault })
        // The nested key model survives the round trip: its length comes back as 2048.
        assertEquals(2048, stored[0].key.length)
    }

    @Test
    fun signedDocumentRecordedListedAndDeleted() = runBlocking {
        val signDate = Date(1_700_000_000_000)
        DocumentRepository.addDocument(context, user, Uri.parse("file:///docs/a_signed.pdf"), "a_signed.pdf", signDate, "c1")

        val listed = DocumentRepository.getUserDocuments(context, user)!!
        assertEquals(listOf("file:///docs/a_signed.pdf"), listed.map { it.uri })
        assertEquals(signDate, listed[0].signDate)

        assertTrue(DocumentRepository.removeDocument(context, user, listed[0]))
        // After removal the list is empty, not null.
        assertEquals(emptyList<DocumentModel>(), DocumentRepository.getUserDocuments(context, user))
    }

    @Test
    fun signatureMaskAddedSelectedAndDeleted() = runBlocking {
        val mask = SignatureMaskRepository.addOrUpdateSignatureMask(context, user, 1000L, null, false)!!
        // A newly added mask is not selected, so there is no default yet.
        assertNull(SignatureMaskRepository.getDefaultSignatureMask(context, user))

        assertTrue(SignatureMaskRepository.setIsSelectedMaskType(context, mask.rowId, true))
        val selected = SignatureMaskRepository.getDefaultSignatureMask(context, user)!!
        // The selected mask comes back as the default. Its id equals the rowId returned when it
        // was added, and its mask type is subject-name.
        assertEquals(mask.rowId, selected.id)
        assertEquals(MaskType.SubjectName.SUBJECT_NAME, selected.maskType)

        assertTrue(SignatureMaskRepository.deleteSignatureMask(context, mask.rowId))
        assertTrue(SignatureMaskRepository.getAllSignatureMasks(context, user).isEmpty())
    }

    @Test
    fun surveyCountersUpdated() = runBlocking {
        // A fresh user already yields survey data, with a zero count, before any write.
        assertEquals(0, SurveyRepository.getSurveyData(context, user).completedSignaturesCount)

        SurveyRepository.incrementCompletedSignaturesCount(context, user, 3)
        SurveyRepository.incrementSurveyRemindMeLaterCount(context, user, 2L)
        SurveyRepository.updateSurveyDialogLastDateShown(context, user, 1234L)
        SurveyRepository.setCanShowSurveyDialog(context, user, false)

        // Counts start at 0 here, so adding 3 reads back 3 and adding 2 reads back 2. The last
        // date and the flag hold exactly what was set.
        val survey = SurveyRepository.getSurveyData(context, user)
        assertEquals(3, survey.completedSignaturesCount)
        assertEquals(2L, survey.remindMeLaterCount)
        assertEquals(1234L, survey.surveyReminderLastDateShown)
        assertFalse(survey.canShowSurveyDialog)
    }

    @Test
    fun showcaseFlagSet() = runBlocking {
        assertTrue(ShowcaseRepo.getOrAddNewShowcase(context, user, "HowToSignPDF", true)!!.canBeShown)

        ShowcaseRepo.updateShowcase(context, user, "HowToSignPDF", false)

        // The same call with true now returns false: the flag argument only takes effect when the
        // showcase row is first created.
        assertFalse(ShowcaseRepo.getOrAddNewShowcase(context, user, "HowToSignPDF", true)!!.canBeShown)
    }
}
