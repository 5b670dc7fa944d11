/*
 * Gson-mapped list of signature strings that can be carried in a Parcel as a single string list.
 */
package com.syvoto.mobile.igsmart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SignHashModel(
        @SerializedName("signatures") val signaturesList: List<String>
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.createStringArrayList()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(signaturesList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignHashModel> {
        override fun createFromParcel(parcel: Parcel): SignHashModel {
            return SignHashModel(parcel)
        }

        override fun newArray(size: Int): Array<SignHashModel?> {
            return arrayOfNulls(size)
        }
    }
}
