/*
 * Gson-mapped key description (length, algorithm names, status) that can also travel in a Parcel.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order, or
 * every later field is read from the wrong place.
 */
package com.syvoto.mobile.igsmart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class KeyModel(
        @SerializedName("len") val length: Int?,
        @SerializedName("algo") val algoList: List<String>?,
        @SerializedName("status") val status: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            // A zero marker means the length was null
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.createStringArrayList(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (length == null) {
            parcel.writeInt(0)
        } else {
            // A 1 marker goes before the length so the reader knows a second int follows. A null
            // length writes only the single 0.
            parcel.writeInt(1)
            parcel.writeInt(length)
        }
        // A null list is written in a form that createStringArrayList reads back as null, so
        // algoList keeps its null.
        parcel.writeStringList(algoList)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KeyModel> {
        override fun createFromParcel(parcel: Parcel): KeyModel {
            return KeyModel(parcel)
        }

        override fun newArray(size: Int): Array<KeyModel?> {
            return arrayOfNulls(size)
        }
    }
}
