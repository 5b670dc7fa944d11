/*
 * Gson-mapped description of a one-time-password setting that can also be passed in a Parcel. The
 * three strings, then presence, then type are written and read in this exact order. Changing the
 * order on one side alone shifts every later field.
 */
package com.syvoto.mobile.igsmart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OtpModel(
        @SerializedName("provider") val provider: String?,
        @SerializedName("format") val format: String?,
        @SerializedName("ID") val iD : String?,
        @SerializedName("presence") val presence: Boolean?,
        @SerializedName("type") val type: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            // A zero marker means presence was null
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provider)
        parcel.writeString(format)
        parcel.writeString(iD)
        // The nullable Boolean becomes two ints: marker 0 alone for null, or marker 1 followed by
        // 1 or 0. For example, false writes 1 then 0 and reads back as false.
        if (presence == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (presence) 1 else 0)
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtpModel> {
        override fun createFromParcel(parcel: Parcel): OtpModel {
            return OtpModel(parcel)
        }

        override fun newArray(size: Int): Array<OtpModel?> {
            return arrayOfNulls(size)
        }
    }
}
