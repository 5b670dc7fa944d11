package com.syvoto.mobile.igsmart.model

import com.google.gson.annotations.SerializedName

/**
 * An [ErrorModel] extension that holds an Http error message from service calls.
 *
 * @property httpErrorCode the http status code
 * @property httpErrorDesc the parsed error body description
 */
class HttpErrorModel(
    val httpErrorCode: Int = -1,
    @SerializedName("error_description") val httpErrorDesc: String? = null
) : ErrorModel() {

    /**
     * The as* methods overwrite mappedErrorCode on this instance but leave httpErrorCode and
     * httpErrorDesc as received.
     */
    fun asConnection(): HttpErrorModel {
        mappedErrorCode = ERROR_CODE_CONNECTION
        return this
    }

    /**
     * No dedicated string exists, so this shows the generic text.
     */
    fun asForbidden(): HttpErrorModel {
        mappedErrorCode = ERROR_CODE_FORBIDDEN
        return this
    }

    fun asTokenExpired(): HttpErrorModel {
        mappedErrorCode = ERROR_CODE_REFRESH_TOKEN_EXPIRED
        return this
    }
}
