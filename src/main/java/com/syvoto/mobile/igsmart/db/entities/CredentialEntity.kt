/*
 * Maps one signing credential to a Room table row keyed by credentialId, bundling its certificate
 * list, issuer and subject names, validity strings, OTP, PIN and key models, and OTP delivery
 * settings.
 */
package com.syvoto.mobile.igsmart.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.syvoto.mobile.igsmart.model.KeyModel
import com.syvoto.mobile.igsmart.model.OtpModel
import com.syvoto.mobile.igsmart.model.PinModel

@Entity
data class CredentialEntity(
    @PrimaryKey
    @JvmField val credentialId: String,
    @JvmField val serialNumber: String,
    @JvmField val description: String,
    @JvmField val ownerId: String,
    @JvmField val isDefault: Boolean,
    @JvmField val certificateList: List<String>,
    @JvmField val status: String,
    @JvmField val issuerDN: String,
    @JvmField val subjectDN: String,
    @JvmField val validFrom: String,
    @JvmField val validTo: String,
    @JvmField val otp: OtpModel?,
    @JvmField val pin: PinModel?,
    @JvmField val key: KeyModel,
    @JvmField val label: String?,
    @JvmField val otpTokenStatus: Int?,
    @JvmField val otpDeliveryMode: Int?,
    @JvmField val otpPhoneNumber: String?,
    @JvmField val otpEmail: String?,
    @JvmField val isMultiSigned: Boolean,
) {
    companion object {
        /**
         * Must equal the ownerId property name, which Room uses as the column name, so
         * owner-filtered queries built from it keep working after a rename.
         */
        const val FIELD_USER_ID = "ownerId"
    }
}
