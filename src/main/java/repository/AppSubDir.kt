package repository

import android.content.Context
import java.io.File

/**
 * One of the app's storage folders: subDirName inside the folder dirProvider gives (files or cache dir).
 */
abstract class AppSubDir(val dirProvider: (Context) -> File, val subDirName: String)
