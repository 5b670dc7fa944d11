/*
 * Gson-mapped PIN format and presence, both nullable strings. They are carried in a Parcel as two
 * strings, written and read in the same order.
 */
package com.syvoto.mobile.igsmart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PinModel(
        @SerializedName("format") val format: String?,
        @SerializedName("presence") val presence: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    ) {
    }
    /**
     * When only the format is known, presence is set to an empty string rather than null.
     */
    constructor(format: String?) : this (format ,"") {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(format)
        parcel.writeString(presence)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PinModel> {
        override fun createFromParcel(parcel: Parcel): PinModel {
            return PinModel(parcel)
        }

        override fun newArray(size: Int): Array<PinModel?> {
            return arrayOfNulls(size)
        }
    }
}
