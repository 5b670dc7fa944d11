package com.syvoto.mobile.igsmart.model.exceptions

/**
 * Что-то пошло не так при возврате PDF для подписания
 */
data class PdfNotPreparedForSignException(
    val thrownException: Exception,
    val pagesCount: Int,
    val signatureCount: Int
) : Exception()
