/*
 * Stores and reads signed-document records through Room, and opens document files with PdfBox or
 * as read-only descriptors. Database steps go through CoroutinesRoom.execute on the document DAO
 * cast to DocumentHolder. Each record is a DocumentEntity holding owner, URI, name, signing date
 * and signing credential id. Reading a user's documents loads the user row with its attached list
 * and maps each entity to a DocumentModel. The file helpers work on a File without touching the
 * database.
 */
package com.syvoto.mobile.igsmart.db.repo

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import documents.DocumentHolder

import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import app.credentials.db.DocumentCallable
import app.credentials.db.DocumentDao
import app.userdata.UserWithDocuments

import com.syvoto.mobile.igsmart.db.entities.DocumentEntity
import com.syvoto.mobile.igsmart.model.DocumentModel

import java.io.File
import java.io.FileInputStream
import java.util.Date

import queries.RoomQueryCallable

object DocumentRepository : DatabaseRepository() {

  private const val TAG = "UserRepository"

  /**
   * Callers here cast this result to DocumentHolder, so the database's documentDao must be one.
   */
  override fun getDao(context: Context): DocumentDao {
    return getDB(context).documentDao
  }

  suspend fun addDocument(
    context: Context,
    userId: String,
    uri: Uri,
    name: String,
    signDate: Date,
    signCredentialId: String
  ) {
    val dao = getDao(context) as DocumentHolder
    CoroutinesRoom.execute(
      dao.database, true, DocumentCallable(
        dao, DocumentEntity(
          ownerId = userId,
          uri = uri.toString(),
          name = name,
          signDate = signDate,
          signCredentialId = signCredentialId
        ), 0
      )
    )
  }

  /**
   * Rebuilds an entity from the model with rowId set to document.id. The execute result is read as
   * a number, so 1 gives true and 0 gives false.
   */
  suspend fun removeDocument(context: Context, userId: String, document: DocumentModel): Boolean {
    val dao = getDao(context) as DocumentHolder
    val success = (CoroutinesRoom.execute(
      dao.database, true, DocumentCallable(
        dao, DocumentEntity(
          ownerId = userId,
          uri = document.uri,
          name = document.name,
          signDate = document.signDate,
          signCredentialId = document.signCredentialId
        ).apply {
          rowId = document.id
        }, 1
      )
    ) as Number).toInt() > 0
    return success
  }

  suspend fun getUserDocuments(context: Context, userId: String?): List<DocumentModel>? {
    val dao = getDao(context) as DocumentHolder
    // The query targets the user row, and the documents come attached to it through
    // UserWithDocuments.
    val userWithDocuments = CoroutinesRoom.execute(dao.database, true, CancellationSignal(),
      RoomQueryCallable(dao, 3,
        RoomSQLiteQuery.acquire(
          "SELECT * FROM userentity WHERE userId = ?",
          1
        ).apply {
          if (userId == null) {
            bindNull(1)
          } else {
            bindString(1, userId)
          }
        })
    ) as UserWithDocuments?
    return try {
      // When no user row matches, including a null userId since userId = NULL never matches, the
      // !! throws the NullPointerException handled below. A user whose list is null instead
      // returns null through ?.map without reaching the catch.
      val result = userWithDocuments!!.documentEntityList
      result?.map { entity ->
        DocumentModel(
          entity.rowId,
          entity.uri,
          entity.name,
          entity.signDate,
          entity.signCredentialId
        )
      }
    } catch (e: NullPointerException) {
      Log.e("Utils", "logOnFirebase: " + e.toString(), e)
      // If the Crashlytics component is absent, this throws a new NullPointerException from inside
      // the catch, which reaches the caller instead of returning null.
      val crashReporter = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
        ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
      crashReporter.recordException(e)
      Log.e(TAG, "getUserDocuments: ", e)
      null
    }
  }

  fun openPDDocument(documentFile: File): PDDocument? {
    return try {
      // length() is 0 for a missing file, which takes the in-memory branch, where readBytes fails
      // and the catch returns null. A 3 GiB file is 3221225472 bytes, which is 3.0 after three
      // divisions by 1024, so it is streamed with temp-file-only buffering.
      val sizeInBytes = documentFile.length().toDouble()
      val bytesPerUnit = 1024
      // Files under 2 GB are read into memory, larger ones are loaded from a stream.
      if (sizeInBytes / bytesPerUnit / bytesPerUnit / bytesPerUnit < 2.0) PDDocument.load(documentFile.readBytes()) else FileInputStream(documentFile).use {
        PDDocument.load(
          it,
          MemoryUsageSetting.setupTempFileOnly()
        )
      }
    } catch (exception: Exception) {
      Log.e(TAG, "openPDDocument: ", exception)
      null
    } catch (error: OutOfMemoryError) {
      Log.e(TAG, "openPDDocument: ", error)
      null
    }
  }

  /**
   * open throws FileNotFoundException when the file cannot be opened and nothing here catches it,
   * so this code itself never returns null.
   */
  fun getDocumentFileDescriptor(documentFile: File): ParcelFileDescriptor? {
    return ParcelFileDescriptor.open(documentFile, ParcelFileDescriptor.MODE_READ_ONLY)
  }
}
