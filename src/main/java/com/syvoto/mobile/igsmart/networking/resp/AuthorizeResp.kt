/*
 * Holds an authorization result that Gson decodes from JSON.
 */
package com.syvoto.mobile.igsmart.networking.resp

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, and Gson reads the upper-case "SAD" key into sad.
 */
@Parcelize
data class AuthorizeResp(
    @SerializedName("expiresIn")
    val expiresIn: Int,

    @SerializedName("SAD")
    val sad: String
) : Parcelable
