/*
 * Describes one certificate as Gson decodes it from JSON, and is Parcelable so it can be passed
 * between Android components.
 */
package com.syvoto.mobile.igsmart.networking.resp

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The JSON key "certificates" fills certificateList, which is nullable, so callers must handle
 * null.
 */
@Parcelize
data class CertResp(
    val serialNumber: String,

    @SerializedName("certificates")
    val certificateList: List<String>?,

    val issuerDN: String,
    val subjectDN: String,
    val validFrom: String,
    val validTo: String,
    val status: String
) : Parcelable
