/*
 * Copies, names, writes, imports and deletes files in app-private directories. New files go
 * through one path: createNewFileWithContents splits the name into base and extension,
 * getSafeNewFileName adds a numeric suffix until no entry under the directory has that name, and
 * createNewFileWithContentsExactFileName writes the bytes through writeFileWithContents. Content
 * URIs are imported into the TmpFilesRepo.INSTANCE subdirectory; the file is read whole into
 * memory, and a chunked copy is used only after an OutOfMemoryError. Deletion runs either inline
 * or in a WorkManager worker that receives the path under the FILE_KEY_PARAM key.
 */
package com.syvoto.mobile.igsmart.generics.repo

import repository.AppSubDir
import repository.BaseRepository
import com.syvoto.imgcompressionsdk.nativeinterface.CaesiumNative
import com.syvoto.mobile.igsmart.model.FileExtension
import com.tom_roush.pdfbox.pdmodel.PDDocument

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap

import androidx.activity.ComponentActivity
import androidx.core.net.toFile
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlin.io.FileWalkDirection

object FileRepo : BaseRepository() {

    /**
     * Copies the bytes in 2048-byte chunks and leaves the file at inputPath in place; an existing
     * file named fileName in targetDir is overwritten.
     */
    fun moveFile(inputPath: String, targetDir: File, fileName: String): File? {
        return try {
            val outputFile = File(targetDir, fileName)

            val inStream = FileInputStream(inputPath)
            val outStream = FileOutputStream(outputFile.path)

            val buffer = ByteArray(2048)
            var length: Int
            while (inStream.read(buffer).also { length = it } != -1) {
                outStream.write(buffer, 0, length)
            }
            inStream.close()

            // write the output file (You have now copied the file)
            outStream.flush()
            outStream.close()

            outputFile
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "moveFile:", e)
            null
        } catch (e: IOException) {
            Log.e(TAG, "moveFile:", e)
            null
        } catch (e: Exception) {
            Log.e(TAG, "moveFile:", e)
            null
        }
    }

    @Throws(IOException::class)
    fun saveToFile(
        document: PDDocument,
        context: Context,
        fileName: String
    ): File? {
        // The whole PDF is held in memory first. An IOException from document.save propagates out
        // of this method, while flush and close failures are only logged.
        val baos = ByteArrayOutputStream()
        document.save(baos)
        try {
            baos.flush()
            baos.close()
        } catch (e: IOException) {
            Log.e("Utils", "flushAndClose: ", e)
        }
        // fileName needs an extension after a non-leading dot, otherwise null is returned; a name
        // already taken gets a numeric suffix.
        return createNewFileWithContents(context, fileName, getAppSubDir(context, TmpFilesRepo.INSTANCE), baos.toByteArray())
    }

    /** Get (adding if necessary) a subDir to this class */
    fun getAppSubDir(context: Context, sd: AppSubDir): File {
        val parentDir = sd.dirProvider(context)
        val dir = File("${parentDir.path}/${sd.subDirName}")
        if (!dir.exists())
            // mkdir creates only the last path level, so the directory returned by dirProvider
            // must already exist.
            dir.mkdir()
        return dir
    }

    fun createNewFileWithContents(
        context: Context,
        originFileName: String,
        dir: File,
        contents: ByteArray?
    ): File? {
        // take the extension
        val originExtension = getFileExtension(originFileName) ?: return null
        // For example, "report.pdf" in a dir that already holds report.pdf and report 1.pdf splits
        // into base report and extension .pdf, and the file is written as report 2.pdf. A name
        // with no dot after its first character returns null before any file is made.
        val normalizedFileName = getSafeNewFileName(
            dir,
            getFileBaseName(originFileName),
            getDottedExtension(originExtension)
        )
        return createNewFileWithContentsExactFileName(context, normalizedFileName, dir, contents)
    }

    fun compressPicture(inputFile: File, outputFile: File): Boolean {

        if (!inputFile.exists()) {
            Log.e(TAG, "inputFile doesn't exists")
            return false
        }

        val compressor = CaesiumNative()

        // The lambda receives errors raised by the compression call and logs them and records them
        // in Crashlytics; the Boolean returned comes from compressImage.
        return compressor.compressImage(inputFile, outputFile) { e ->
            Log.e("Utils", "logOnFirebase: " + e.toString(), e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun deleteFileFromUri(uri: Uri): Boolean {
        return try {
            // toFile accepts only file-scheme URIs and throws otherwise; that exception is caught
            // and gives false.
            val file = uri.toFile()
            return file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "deleteFileFromUri: ", e)
            false
        }
    }

    fun createNewEmptyFile(
        context: Context,
        fileBaseName: String,
        extension: String,
        dir: File
    ): File? {
        val normalizedFileName = getSafeNewFileName(dir, fileBaseName, getDottedExtension(extension))
        // With null contents nothing is written, so the returned File only names a free path and
        // is not created on disk here.
        return createNewFileWithContentsExactFileName(context, normalizedFileName, dir, null)
    }

    /**
     * Write contents to a file with exactly the given name in dir
     * @param targetFileName file name with extension
     * @param dir The target directory
     * @param contents bytes to write; nothing is written if null
     */
    private fun createNewFileWithContentsExactFileName(
        context: Context,
        targetFileName: String?,
        dir: File,
        contents: ByteArray?
    ): File? {
        var file: File? = null
        try {
            // The name is used exactly as given, so an existing file is overwritten; a null name
            // returns null.
            file = File(dir, targetFileName ?: return null)
            file = writeFileWithContents(file, contents)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            Log.e(TAG, "createNewFileWithContents: ", e)
            file = null
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Log.e(TAG, "createNewFileWithContents: ", e)
            file = null
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e(TAG, "createNewFileWithContents: ", e)
            file = null
        }
        return file
    }

    // return the file base name, eliminating extension
    fun getFileBaseName(fileName: String): String {
        val lastDot = fileName.lastIndexOf(".")
        // The check lastDot > 0 keeps a leading-dot name such as .nomedia whole, and only the last
        // extension is dropped, so a.tar.gz gives a.tar.
        return if (lastDot > 0) fileName.substring(0, lastDot) else fileName
    }

    // extension including its leading dot, or null if there is none
    private fun getFileExtension(fileName: String): String? {
        val lastDot = fileName.lastIndexOf(".")
        // The result keeps the dot, for example .gz from a.tar.gz; a name with no dot, or with
        // only a leading one, gives null.
        return if (lastDot > 0) fileName.substring(lastDot, fileName.length) else null
    }

    private fun getDottedExtension(extension: String): String {
        return if (extension.startsWith('.')) extension else ".$extension"
    }

    /** Build a file name not yet used in dir, adding a numeric suffix if needed */
    private fun getSafeNewFileName(
        dir: File,
        fileBaseName: String,
        dottedExtension: String,
        index: Int = 0
    ): String {
        // Tries name, then "name 1", "name 2" and so on, recursing once for each name already
        // taken.
        val fileName = (if (index == 0) fileBaseName else "$fileBaseName $index") + dottedExtension
        return fileName.takeUnless { isThereAnotherFileWithSameNameInSameDir(dir, it) }
            ?: getSafeNewFileName(dir, fileBaseName, dottedExtension, index + 1)
    }

    private fun isThereAnotherFileWithSameNameInSameDir(dir: File, fileName: String): Boolean {
        return try {
            // walk descends into subdirectories and includes dir itself, so a match anywhere under
            // dir counts as taken. A failed walk also counts as taken, which pushes the caller on
            // to the next suffix.
            dir.walk(FileWalkDirection.TOP_DOWN).find { it.name == fileName } != null
        } catch (e: Exception) {
            true
        }
    }

    private fun writeFileWithContents(file: File, contents: ByteArray?): File? {
        var file: File? = file
        if (contents != null) {
            try {
                // Writing replaces any existing contents; on failure, null is returned in place of
                // the file.
                file!!.writeBytes(contents)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                Log.e(TAG, "createNewFileWithContents: ", e)
                file = null
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Log.e(TAG, "createNewFileWithContents: ", e)
                file = null
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "createNewFileWithContents: ", e)
                file = null
            }
        }
        return file
    }

    fun isPdf(file: File): Boolean {
        // File.extension is the text after the last dot, without the dot, and the comparison is
        // case-sensitive.
        val extension = file.extension
        return extension == FileExtension.PDF.extension
    }

    fun deleteFileAsync(app: Application, file: File) {

        val deleteWorker = OneTimeWorkRequest.Builder(FileDeleterWorker::class.java).apply {
            // This key must match the one FileDeleterWorker reads.
            val data = "FILE_KEY_PARAM" to file.path
            setInputData(workDataOf(data))
        }.build()
        // Returns at once; the deletion runs later under WorkManager, and its outcome is not
        // reported to the caller.
        WorkManager.getInstance(app).enqueue(deleteWorker)
    }

    fun deleteFileSync(file: File) : Boolean {
        return try {
            if (file.isDirectory) {
                // Bottom-up order deletes children before their directory, because a non-empty
                // directory cannot be deleted. Every entry is still tried after a failure, and an
                // entry that is already gone counts as deleted, so the result is true only if all
                // entries succeed.
                file.walk(FileWalkDirection.BOTTOM_UP)
                    .fold(initial = true) { result, subFile ->
                        val fileDeleted = subFile.delete() || !subFile.exists()
                        return@fold result && fileDeleted
                    }
            } else {
                // A plain file that does not exist gives false.
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    class FileDeleterWorker(
        context: Context,
        params: WorkerParameters,
    ) : Worker(context, params) {
        override fun doWork(): Result {

            // A missing or non-String value leaves filePath null, which ends in failure.
            val filePath = inputData.keyValueMap["FILE_KEY_PARAM"] as? String

            val deleted = filePath?.run {
                val file = File(this)
                if (file.exists())
                    deleteFileSync(file)
                else
                    false
            } ?: false

            // Returning failure rather than retry means WorkManager does not run this request
            // again.
            return if (deleted) Result.success() else Result.failure()
        }
    }

    fun openFileFromUri(activity: ComponentActivity, uri: Uri?): File? {

        try {
            uri ?: return null
            val contentResolver = activity.contentResolver

            // Without a display name from the provider, the import stops with null.
            val originalFileName = getFileName(uri, contentResolver) ?: return null
            try {
                contentResolver.openInputStream(uri).run {
                    if (this != null) {
                        val dir = getAppSubDir(activity, TmpFilesRepo.INSTANCE)
                        // readBytes loads the whole file into memory; the copy keeps the
                        // provider's file name, with a suffix added if that name is taken.
                        val res = createNewFileWithContents(
                            activity,
                            originalFileName,
                            dir,
                            readBytes()
                        )
                        // close the inputstream
                        this.close()
                        return res
                    }
                    return null
                }
            } catch (error: OutOfMemoryError) {
                Log.e(TAG, "openFileFromUri: File too large. Retrying with legacy method...", error)
                // OutOfMemoryError is caught before its superclass Error, so only that case falls
                // back to the chunked copy.
                return openLargeFile(activity, contentResolver, uri, originalFileName)
            } catch (error: Error) {
                Log.e(TAG, "openFileFromUri: cannot open file.", error)
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "openFileFromUri error: ", e)
            return null
        }
    }

    private fun openLargeFile(
        activity: ComponentActivity,
        contentResolver: ContentResolver,
        uri: Uri,
        originalFileName: String
    ): File? {

        var outputFile: File? = null
        try {
            val fileExt = getFileExtension(originalFileName) ?: return null
            val dir = getAppSubDir(activity, TmpFilesRepo.INSTANCE)
            val tmpFileName = getSafeNewFileName(dir, originalFileName, getDottedExtension(fileExt))
            outputFile = File(dir, tmpFileName)

            contentResolver.openInputStream(uri).run {
                if (this != null) {
                    val outputStream = FileOutputStream(outputFile)

                    val buffer = ByteArray(2048)
                    var length: Int

                    // The chunked copy keeps memory use to the 2048-byte buffer, whatever the file
                    // size.
                    while (read(buffer).also { length = it } > 0)
                        outputStream.write(buffer, 0, length)

                    close()
                    outputStream.close()

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "openLargeFile error: ", e)
            // A copy that throws part way leaves no truncated file and returns null.
            outputFile?.delete()
            return null
        }
        return outputFile
    }

    fun getFileExtensionFromUri(context: Context, uri: Uri): String? {
        return try {
            MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(context.contentResolver.getType(uri) ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "getFileExtensionFromUri: ", e)
            null
        }
    }

    fun openInputStreamFromUri(activity: ComponentActivity, uri: Uri?): InputStream? {

        try {
            // The caller owns the returned stream and must close it.
            return uri?.let { activity.contentResolver.openInputStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "openFileFromUri error: ", e)
            return null
        }
    }

    private fun getFileName(uri: Uri, contentResolver: ContentResolver): String? {
        var fileName: String? = null
        // use closes the cursor; only the first row's display name is read, and a null cursor
        // leaves the name null.
        contentResolver.query(uri, null, null, null, null)
            .use {
                it?.let {
                    val column = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    it.moveToFirst()
                    fileName = it.getString(column)
                }
            }
        return fileName
            ?.substringAfterLast('/')
            ?.takeUnless { it.isEmpty() || it == "." || it == ".." }
    }

    fun saveBitmapToFile(
        context: Context,
        bitmap: Bitmap,
        targetDir: File,
        fileName: String
    ): File? {
        return try {

            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val bitmapBytes: ByteArray = baos.toByteArray()

            // The PNG bytes are written under the exact name in targetDir, overwriting any
            // existing file.
            createNewFileWithContentsExactFileName(context, fileName, targetDir, bitmapBytes)
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e(TAG, "saveBitmapToFile: ", e)
            null
        }
    }

    private const val TAG = "FileRepo"
    private const val SIGNED_DOCS_SUBFOLDER_NAME = "signed_docs"
}
