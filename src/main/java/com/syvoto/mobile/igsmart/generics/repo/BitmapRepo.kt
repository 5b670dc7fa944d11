/*
 * Encodes bitmaps to PNG bytes, decodes them from file paths, and builds new bitmaps that are
 * scaled to an exact size, have their alpha flattened, or are cropped by view-relative bounds. The
 * methods share no state, and the try-wrapped ones log a failure and return null instead of
 * throwing.
 */
package com.syvoto.mobile.igsmart.generics.repo

import repository.BaseRepository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.util.Log

import androidx.annotation.ColorInt

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.ByteArrayOutputStream
import java.io.IOException

object BitmapRepo : BaseRepository() {
    fun bitmapToStream(bitmap: Bitmap): ByteArray? {
        return try {
            val stream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the bytes produced.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.toByteArray()
        } catch (e: IOException) {
            Log.e(TAG, "bitmapToStream: ", e)
            null
        }
    }

    fun openFromUri(uri: Uri): Bitmap? {
        return try {
            // uri.path is used as a plain file-system path, and decodeFile returns null for a
            // missing or undecodable file.
            return BitmapFactory.decodeFile(uri.path)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getEmptyBitmap(): Bitmap {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    fun resizeBitmap(bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
        val recreatedBitmap: Bitmap?
        return try {
            recreatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // A null bitmap throws here, and the catch below turns that into a null result.
            val scaleX = width / bitmap!!.width.toFloat()
            val scaleY = height / bitmap.height.toFloat()
            val pivotX = width / 2f
            val pivotY = height / 2f

            val matrix = Matrix()
            // Scaling about the target centre while drawing the source centred on that point fills
            // the target exactly. For example, a 100x100 source resized to 200x100 has scale 2 by
            // 1 and is drawn at (50, 0), and its x range 50..150 maps to 0..200 about pivot x 100.
            matrix.setScale(scaleX, scaleY, pivotX, pivotY)


            val canvas = Canvas(recreatedBitmap)
            canvas.setMatrix(matrix)
            canvas.drawBitmap(
                bitmap, pivotX - bitmap.width / 2, pivotY - bitmap.height / 2,
                Paint(Paint.FILTER_BITMAP_FLAG).apply { isAntiAlias = true }
            )
            recreatedBitmap
        } catch (e: Exception) {
            Log.e(TAG, "resizeBitmap: ", e)
            null
        }
    }

    // fully transparent pixels get replacedBy, all others become opaque
    fun removeAlphaChannel(bitmap: Bitmap, @ColorInt replacedBy: Int = 0xFFFFFFFF.toInt()): Bitmap? {
        return try {
            // bitmap with the same width and height as the source
            val newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

            for (x in 0 until bitmap.width) {
                for (y in 0 until bitmap.height) {
                    val pixel: Int = bitmap.getPixel(x, y)
                    val a = Color.alpha(pixel)
                    val r = Color.red(pixel)
                    val g = Color.green(pixel)
                    val b = Color.blue(pixel)

                    if (a == 0) {
                        newBitmap.setPixel(x, y, replacedBy)
                    } else {
                        // The colour channels are kept and alpha is forced to 255, so 0x80FF0000
                        // becomes 0xFFFF0000; only alpha exactly 0 takes replacedBy.
                        val color = Color.argb(255, r, g, b)
                        newBitmap.setPixel(x, y, color)
                    }
                }
            }
            newBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    /**
     * Crop a bitmap from a specified viewBounds to a target viewBounds, calculating
     * the relative sizes of the crop
     */
    fun cropBitmap(bitmap: Bitmap, viewBounds: Rect, cropBounds: Rect): Bitmap? {
        return try {
            // Crop bounds are scaled from view to bitmap coordinates, multiplying before the
            // integer division. For example, a 1000x500 bitmap in a 500x250 view with crop (100,
            // 50, 300, 150) gives x 200, y 100 and size 400x200. A zero-sized view or a rectangle
            // past the bitmap edge throws, giving null.
            Bitmap.createBitmap(
                bitmap,
                bitmap.width * cropBounds.left / viewBounds.width(),
                bitmap.height * cropBounds.top / viewBounds.height(),
                bitmap.width * cropBounds.width() / viewBounds.width(),
                bitmap.height * cropBounds.height() / viewBounds.height()
            )
        } catch (e: Exception) {
            Log.e(TAG, "cropBitmap: ", e)
            null
        }
    }

    private const val TAG = "PictureRepo"
}
