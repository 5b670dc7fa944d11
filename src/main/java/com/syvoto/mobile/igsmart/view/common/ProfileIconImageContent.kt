/*
 * Draws a profile picture: a supplied bitmap, clipped to a circle at a fixed size, or a
 * placeholder drawable when no bitmap is given. Both images have a null content description.
 */
package com.syvoto.mobile.igsmart.view.common

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.syvoto.mobile.igsmart.R

internal class ProfileIconImageContent(
    private val profilePictureBmp: Bitmap?,
) {
    @Composable
    operator fun invoke() {
        // The null check also smart-casts the stored bitmap, so asImageBitmap needs no safe call
        // here.
        if (profilePictureBmp != null) {
            Image(
                bitmap = profilePictureBmp.asImageBitmap(),
                contentDescription = null,
                modifier =
                    Modifier
                        .clip(CircleShape)
                        .size(dimensionResource(id = R.dimen.nav_icon_dimen_big)),
                contentScale = ContentScale.Fit,
            )
        } else {
            // This branch has no size or clip modifier, so the placeholder keeps the drawable's
            // own size and shape, unlike the bitmap branch.
            Image(
                painter =
                    painterResource(id = R.drawable.ic_profile),
                contentDescription = null,
            )
        }
    }
}
