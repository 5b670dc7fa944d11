package com.syvoto.mobile.igsmart.view.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.IntentCompat
import kotlinx.parcelize.Parcelize
import java.io.File

/**
 * Starts SelectPictureActivity to pick and crop a picture saved as dir/fileName; the result is the saved
 * picture's Uri, or null when the screen was cancelled.
 */
class SelectPictureContract : ActivityResultContract<SelectPictureContract.Input, PhotoPickerBase?>() {

    /** isSignature: the picture is a signature image, whose alpha channel is removed. */
    @Parcelize
    data class Input(val dir: File, val fileName: String, val isSignature: Boolean) : Parcelable

    override fun createIntent(context: Context, input: Input): Intent =
        Intent(context, SelectPictureActivity::class.java).putExtra("SELECT_PICTURE_INPUT_EXTRAS_KEY", input)

    override fun parseResult(resultCode: Int, intent: Intent?): PhotoPickerBase? {
        val uri = intent?.let { IntentCompat.getParcelableExtra(it, "SELECT_PHOTO_RESULT_SUCCESS", Uri::class.java) }
        return if (resultCode == Activity.RESULT_OK && uri != null) PictureSuccess(uri) else null
    }
}
