/*
 * Maps a Context to its app cache directory, which the system may clear.
 */
package com.syvoto.mobile.igsmart.generics.repo

import android.content.Context

import java.io.File

internal object TmpFilesDirProvider : (Context) -> File {
    override fun invoke(context: Context): File {
        return context.cacheDir
    }
}
