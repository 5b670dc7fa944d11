package com.syvoto.mobile.igsmart.db.repo

import components.ComponentLocator
import crash.CrashReporter
import documents.DocumentDaoImpl
import files.FileContent
import pdf.DocumentHolder

import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.room.b
import androidx.room.q_2

import app.credentials.db.DocumentCallable
import app.credentials.db.DocumentDao
import app.userdata.UserWithDocuments

import com.google.gson.GsonBuilder
import com.syvoto.mobile.igsmart.db.entities.DocumentEntity
import com.syvoto.mobile.igsmart.model.DocumentModel

import java.io.File
import java.io.FileInputStream
import java.util.Date

import queries.RoomQueryCallable

object DocumentRepository : DatabaseRepository() {

  private const val TAG = "UserRepository"

  override fun getDao(context: Context): DocumentDao {
    return getDB(context).documentDao()
  }

  suspend fun addDocument(
    context: Context,
    userId: String,
    uri: Uri,
    name: String,
    signDate: Date?,
    signCredentialId: String?
  ) {
    val dao = getDao(context) as DocumentDaoImpl
    b.b(
      dao.database, DocumentCallable(
        dao, DocumentEntity(
          userId = userId,
          uri = uri.toString(),
          name = name,
          signDate = signDate,
          signCredentialId = signCredentialId
        ), 0
      )
    )
  }

  suspend fun removeDocument(context: Context, userId: String, document: DocumentModel): Boolean {
    val dao = getDao(context) as DocumentDaoImpl
    // This is true only when the call reports at least one row. The rowId taken from document.id
    // identifies the row.
    val success = (b.b(
      dao.database, DocumentCallable(
        dao, DocumentEntity(
          userId = userId,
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
    val dao = getDao(context) as DocumentDaoImpl
    // A null result, with no matching user, makes the !! below throw, and the catch turns that
    // into a null return. A null documentEntityList also gives null, and an empty one gives an
    // empty list.
    val userWithDocuments = b.c(dao.database, true, CancellationSignal(),
      RoomQueryCallable(dao, 3,
        q_2.a(
          1,
          "SELECT * FROM userentity WHERE userId = ?"
        ).apply {
          if (userId == null) {
            x(1)
          } else {
            n(1, userId)
          }
        })
    ) as UserWithDocuments?
    return try {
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
      Log.e("Utils", "logOnFirebase: " + GsonBuilder().setPrettyPrinting().create().toJson(e), e)
      // If no CrashReporter is registered, this throws from inside the catch, so the caller gets
      // an exception instead of null.
      val crashReporter = ComponentLocator.getInstance().get(CrashReporter::class.java)
        ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
      crashReporter.recordException(e)
      Log.e(TAG, "getUserDocuments: ", e)
      null
    }
  }

  fun openPDDocument(documentFile: File): DocumentHolder? {
    return try {
      // The threshold is 2 × 1024³ = 2,147,483,648 bytes. For example, 1,610,612,736 bytes gives
      // 1.5, so that file is read into memory. A missing file reports length 0 and takes the same
      // branch.
      val sizeInBytes = documentFile.length().toDouble()
      val bytesPerUnit = 1024
      // Files under 2 GB are read into memory, larger ones are loaded from a stream.
      if (sizeInBytes / bytesPerUnit / bytesPerUnit / bytesPerUnit < 2.0) DocumentHolder.loadBytes(FileContent.readBytes(documentFile)) else DocumentHolder.loadStream(
        FileInputStream(documentFile),
        com.tom_roush.pdfbox.io.a_2(true, 0)
      )
    } catch (exception: Exception) {
      Log.e(TAG, "openPDDocument: ", exception)
      null
    }
  }

  fun getDocumentFileDescriptor(documentFile: File): ParcelFileDescriptor? {
    // Unlike openPDDocument, errors here are not caught, and a missing file throws
    // FileNotFoundException. The caller owns the returned descriptor and must close it.
    return ParcelFileDescriptor.open(documentFile, ParcelFileDescriptor.MODE_READ_ONLY)
  }
}
