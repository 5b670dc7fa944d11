/*
 * Sealed result type: Success carries data of type T, Error carries an optional code and
 * ErrorModel.
 */
package com.syvoto.mobile.igsmart.networking

import com.syvoto.mobile.igsmart.model.ErrorModel

sealed class DataWrapper<out T> {
    data class Success<out T>(val data: T) : DataWrapper<T>()

    data class Error(val code: Int? = null, val error: ErrorModel? = null) : DataWrapper<Nothing>()
}
