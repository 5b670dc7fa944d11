/*
 * Crops the bitmap held in pictureLiveData to the crop rectangle and writes it to a temp file. A
 * compressed copy goes into a second temp file, and the kept file is moved to pictureFile, whose
 * Uri goes to onSuccess. It relies on the view model state filled in earlier, such as the bitmap
 * and pictureName set when a picture is chosen. The loading flag is set around the whole run. Any
 * failed step, or an exception, reports ERR-CRP-001, while a failed final move reports
 * ERR-BMP-001.
 */
package com.syvoto.mobile.igsmart.viewModel.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.Log

import com.syvoto.mobile.igsmart.generics.repo.BitmapRepo
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.generics.repo.TmpFilesRepo
import com.syvoto.mobile.igsmart.model.ErrorModel

fun SelectPictureViewModel.computePictureBody(context: Context, onSuccess: (Uri) -> Unit ) {
    setLoading(true)

    try {
        //read and write

        val pictureBmp: Bitmap = pictureLiveData.value ?: throw Exception("pictureBmp null!")
        // A null value throws here, which the catch below turns into ERR-CRP-001.
        val cropRect: RectF = cropRectLiveData.value ?: throw Exception("cropRect null!")
        val pictureRect: RectF = pictureRectLiveData.value ?: throw Exception("pictureRect null!")

        val roundPictureRect = Rect()
        // roundOut grows the rectangle to the enclosing integer bounds, so a left of 10.4 and a
        // right of 99.6 become 10 and 100.
        pictureRect.roundOut(roundPictureRect)
        val roundCropRect = Rect()
        cropRect.roundOut(roundCropRect)
        // false when the picture could not be cropped or stored
        val pictureHandled = run splitting@ {
            val croppedBmp =
                BitmapRepo.cropBitmap(pictureBmp, roundPictureRect, roundCropRect) ?: return@splitting false
            // The alpha channel is removed only when pictureSelected is true; otherwise the
            // cropped bitmap is written as is.
            val middleBmp = if (pictureSelected) {
                BitmapRepo.removeAlphaChannel(croppedBmp) ?: return@splitting false
            } else {
                croppedBmp
            }
            val tmpPicDir = FileRepo.getAppSubDir(context, TmpFilesRepo.INSTANCE)
            val unCompressedTmpPictureFile =
                FileRepo.createNewFileWithContents(context, "uncompressed_tmp.${pictureName}", tmpPicDir, BitmapRepo.bitmapToStream(middleBmp))
            val compressedTmpPictureFile =
                FileRepo.createNewFileWithContents(context, "compressed_tmp.${pictureName}", tmpPicDir, null)
            // Both temp files must exist before compression is tried.
            if (unCompressedTmpPictureFile == null || compressedTmpPictureFile == null) return@splitting false
            // Only one temp file is kept: the compressed one on success, or the uncompressed one
            // if compression fails.
            val tmpPictureFile = if (FileRepo.compressPicture(
                    unCompressedTmpPictureFile,
                    compressedTmpPictureFile
                )
            ) {
                FileRepo.deleteFileSync(unCompressedTmpPictureFile)
                compressedTmpPictureFile
            } else {
                FileRepo.deleteFileSync(compressedTmpPictureFile)
                unCompressedTmpPictureFile
            }
            val movedFile =
                FileRepo.moveFile(
                    tmpPictureFile.path,
                    pictureFile,
                    pictureTag
                )
            // A failed move still lets the block end with true, so only ERR-BMP-001 is reported
            // and not ERR-CRP-001 as well.
            if (movedFile != null) {
                // delete tmp picture
                tmpPictureFile.delete()
                onSuccess(Uri.fromFile(movedFile))
            } else {
                setError(ErrorModel("ERR-BMP-001"))
            }
            true
        }
        if (!pictureHandled) {
            setError(ErrorModel("ERR-CRP-001"))
        }
    } catch (ex: Exception) {
        Log.e("SelectPhotoViewModel", "cropPicture: ", ex)
        setError(ErrorModel("ERR-CRP-001"))
    }

    // Reached after success and after a caught exception alike, because the catch does not
    // rethrow.
    setLoading(false)

}
