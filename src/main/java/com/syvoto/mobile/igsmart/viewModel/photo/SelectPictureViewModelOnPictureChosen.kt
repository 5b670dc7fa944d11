/*
 * Loads a chosen image file into pictureLiveData, first as a raw decode and then as a copy rotated
 * to match its EXIF orientation. It then deletes the file. It also stores the file's extension in
 * pictureName, which later names the temp files when the picture is cropped. LiveData postValue
 * keeps only the newest pending value, so the first post may never reach observers if the second
 * follows quickly.
 */
package com.syvoto.mobile.igsmart.viewModel.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log

import com.syvoto.mobile.igsmart.generics.repo.FileRepo

import java.io.File

fun SelectPictureViewModel.onPictureChosenBody(uncompressedPictureFile: File) {
    setLoading(true)
    val tempBitmap = BitmapFactory.decodeFile(uncompressedPictureFile.path)
    pictureLiveData.postValue(tempBitmap)
    // extract the picture file extension
    pictureName = uncompressedPictureFile.name.let {
        // lastIndexOf picks the final dot, so photo.jpg gives jpg and a.tar.gz gives gz.
        val lastIndexOfDot = it.lastIndexOf('.')
        if (lastIndexOfDot == -1) {
            // no extension present
            ""
        } else {
            it.substring(lastIndexOfDot + 1, it.length)
        }
    }
    val path = uncompressedPictureFile.path
    // The file is decoded a second time rather than reusing tempBitmap, so the rotation works on a
    // separate bitmap.
    var latestBitmap = BitmapFactory.decodeFile(path)
    // rotate the bitmap according to its EXIF orientation
    try {
        // If EXIF reading fails, the exception is logged and the unrotated bitmap is still posted.
        // A missing tag defaults to normal orientation.
        val orientation = ExifInterface(path).getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        // Flip and transpose orientations fall to 0, so they are left unchanged.
        val rotation = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (rotation != 0f) {
            val matrix = Matrix()
            matrix.postRotate(rotation)
            // For 90 or 270 degrees the new bitmap has width and height swapped, for example
            // 4000x3000 becomes 3000x4000.
            latestBitmap = Bitmap.createBitmap(
                latestBitmap, 0, 0, latestBitmap.width, latestBitmap.height, matrix, true
            )
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        Log.e("SelectPhotoViewModel", "normalizeBitmap: ", ex)
    }
    pictureLiveData.postValue(latestBitmap)
    // delete intermediate picture
    FileRepo.deleteFileSync(uncompressedPictureFile)
    setLoading(false)
}
