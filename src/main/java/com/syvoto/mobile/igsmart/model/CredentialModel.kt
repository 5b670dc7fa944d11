/*
 * Holds one signing credential: its certificates, issuer and subject DNs, validity, status, OTP,
 * PIN and key sub-models, plus mutable OTP settings and a label. Gson fills it, and it travels
 * between Android components as a Parcelable. Common names are worked out from the DN strings on
 * every read. Signing eligibility is decided by one companion rule, and the instance method passes
 * its own fields to that rule.
 */
package com.syvoto.mobile.igsmart.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syvoto.mobile.igsmart.bouncyCastle.credential.DNObject
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties only, so the computed
 * common-name getters are not written to the parcel.
 */
@Parcelize
class CredentialModel(
    val serialNumber: String,
    @SerializedName("certificates")
    val certificateList: List<String>,
    val description: String,
    val credentialId: String,
    val issuerDN: String,
    val subjectDN: String,
    val validFrom: String,
    val validTo: String,
    val status: String,
    val otp: OtpModel?,
    val pin: PinModel?,
    val key: KeyModel,
    val isMultiSigned: Boolean,
    var label: String?,
    var otpTokenStatus: Int?,
    var otpDeliveryMode: Int?,
    var otpPhoneNumber: String?,
    var otpEmail: String?,
    var isDefault: Boolean = false
                            ) : Parcelable {

    val issuerCommonName: String
        get() {
            // When DNObject throws IllegalArgumentException for the DN text, the full issuer DN is
            // returned instead, so callers always get a non-null string.
            return try {
                DNObject(this.issuerDN).commonName
            } catch (e: IllegalArgumentException) {
                this.issuerDN
            }
        }

    val subjectCommonName: String
        get() {
            return try {
                DNObject(this.subjectDN).commonName
            } catch (e: IllegalArgumentException) {
                this.subjectDN
            }
        }

    // value of the given key in a DN string, or null when the key is missing
    private fun extractValue(keyType: CertModelKeys, field: String): String? {
        // The value must end in a comma. For "CN=Alice,O=Org", CN gives group 2 "Alice," and
        // dropLast gives "Alice". If the key is the last part of the DN, nothing matches.
        val regex = Regex("(${keyType.value}=)(.+?,)")
        return regex.find(field)?.groups?.get(2)?.value
            ?.dropLast(1)
    }

    /**
     * Passes this credential's certificates, status and key status to the companion rule.
     */
    fun canBeUsedToSign() =
        canBeUsedToSign(this.certificateList, this.status, this.key.status)

    sealed class Status(val value: String) {
        object Valid : Status(value = "valid")
    }

    sealed class TokenStatus(val value: Int) {
        object Active : TokenStatus(1)
        object Locked : TokenStatus(2)
        object ToResync : TokenStatus(3)
        object NextValue : TokenStatus(4)
    }

    sealed class OtpDeliveryMode(val value: Int) {
        object UNKNOWN : OtpDeliveryMode(-1)
        object SMS : OtpDeliveryMode(0)
        object App : OtpDeliveryMode(1)
        object Email : OtpDeliveryMode(2)
        object External : OtpDeliveryMode(3)
        object Message : OtpDeliveryMode(4)
        object OATH : OtpDeliveryMode(5)
    }

    abstract class CertModelKeys(val value: String)
    sealed class IssuerKeys(value: String) : CertModelKeys(value) {
        object CN : IssuerKeys("CN")
        object Organization : IssuerKeys("O")
        object organizationIdentifier : IssuerKeys("organizationIdentifier")
        object OU : IssuerKeys("OU")
        object Country : IssuerKeys("C")
    }

    sealed class SubjectKeys(value: String) : CertModelKeys(value) {
        object CN : SubjectKeys("CN")
        object serialNumber : SubjectKeys("serialNumber")
        object givenName : SubjectKeys("givenName")
        object SN : SubjectKeys("SN")
        object Country : SubjectKeys("C")
        object dnQualifier : SubjectKeys("dnQualifier")
    }

    /**
     * A null otpTokenStatus never equals 1, so this returns false.
     */
    fun isOtpActive() = this.otpTokenStatus == TokenStatus.Active.value

    fun isOtpLocked() = this.otpTokenStatus == TokenStatus.Locked.value

    companion object {
        /**
         * All three conditions must hold. The certificate list must be non-empty, the status must
         * equal "valid" exactly, and the key status must be "enabled" in any letter case. A status
         * of "Valid" fails, while a key status of "ENABLED" passes.
         */
        fun canBeUsedToSign(certificateList: List<String>?, status: String?, keyStatus: String?) =
            !certificateList.isNullOrEmpty() && status == Status.Valid.value && !keyStatus
                .isNullOrBlank() && keyStatus.equals("enabled", ignoreCase = true)

        /**
         * Strings are blank, lists are empty, and numbers and flags are 0 or false. An empty
         * certificate list means canBeUsedToSign is false for this instance.
         */
        fun empty() = CredentialModel(
            "",
            listOf(),
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            OtpModel("", "", "", false, ""),
            PinModel(""),
            KeyModel(0, listOf(), ""),
            false,
            "",
            0,
            0,
            "",
            ""
        )
    }
}
