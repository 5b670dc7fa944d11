package com.syvoto.mobile.igsmart.view.auth

import android.os.Parcel
import android.os.Parcelable

/**
 * The HTTP method the auth web view loads its page with; it travels as an intent extra.
 */
object AuthWebviewHandler {
    sealed class UrlHttpRequestMethod : Parcelable {
        override fun describeContents() = 0

        // The creators read this one int back and return the shared object.
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

        object Get : UrlHttpRequestMethod() {
            @JvmField val CREATOR: Parcelable.Creator<*> = UrlHttpRequestMethodGetCreator()
        }

        object Post : UrlHttpRequestMethod() {
            @JvmField val CREATOR: Parcelable.Creator<*> = UrlHttpRequestMethodPostCreator()
        }
    }
}
