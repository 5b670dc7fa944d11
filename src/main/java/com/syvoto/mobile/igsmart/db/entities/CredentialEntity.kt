package com.syvoto.mobile.igsmart.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.syvoto.mobile.igsmart.model.KeyModel
import com.syvoto.mobile.igsmart.model.OtpModel
import com.syvoto.mobile.igsmart.model.PinModel

/**
 * Room can store certificateList, otp, pin and key only through type converters registered on the
 * database.
 */
@Entity
data class CredentialEntity(
    @PrimaryKey
    val credentialId: String,
    val serialNumber: String,
    val description: String,
    val ownerId: String,
    val isDefault: Boolean,
    val certificateList: List<String>,
    val status: String,
    val issuerDN: String,
    val subjectDN: String,
    val validFrom: String,
    val validTo: String,
    val otp: OtpModel?,
    val pin: PinModel?,
    val key: KeyModel,
    val label: String?,
    val otpTokenStatus: Int?,
    val otpDeliveryMode: Int?,
    val otpPhoneNumber: String?,
    val otpEmail: String?,
    val isMultiSigned: Boolean,
)
