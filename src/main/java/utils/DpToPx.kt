package utils

import android.content.res.Resources

/** This many dp in whole pixels of the device's screen. */
fun Float.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
