package com.syvoto.mobile.igsmart.model

import java.io.File
import java.util.Date

/**
 * Класс, содержащий информация о результате подписания документа.
 *
 * @property signedDocumentFile Изменённый файл отчёта
 * @property signDate Дата и время подписания
 * @property signCredentialId Идентификатор сертификата подписи
 */
data class SignatureResultModel(
    val signedDocumentFile: File,
    val signDate: Date,
    val signCredentialId: String
)
