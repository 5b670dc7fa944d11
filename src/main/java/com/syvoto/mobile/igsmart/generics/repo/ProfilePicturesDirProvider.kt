/*
 * Maps a Context to its app-private internal files directory, filesDir, as a function object.
 */
package com.syvoto.mobile.igsmart.generics.repo

import android.content.Context

import java.io.File

internal object ProfilePicturesDirProvider : (Context) -> File {
    override fun invoke(context: Context): File {
        return context.filesDir
    }
}
