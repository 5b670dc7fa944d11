/*
 * Credential details from a response, made Parcelable so they can be passed between Android
 * components. SerializedName maps the credentialID, PIN, OTP, cert and multisign keys onto the
 * Java fields. writeToParcel and Creator.createFromParcel must handle the fields in exactly the
 * same order, with an int flag of 0 or 1 before the PIN and before the OTP so that either may be
 * null. Only credentialId can change after construction.
 */
package com.syvoto.mobile.igsmart.networking.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.syvoto.mobile.igsmart.model.KeyModel;
import com.syvoto.mobile.igsmart.model.OtpModel;
import com.syvoto.mobile.igsmart.model.PinModel;

public final class CredentialsInfoResp implements Parcelable {
    public static final int $stable = 8;
    @SerializedName("credentialID")
    private String credentialId;
    private final String description;
    private final String authMode;
    @SerializedName("PIN")
    private final PinModel pin;
    @SerializedName("OTP")
    private final OtpModel otp;

    @SerializedName("cert")
    private final CertResp certificate;
    private final KeyModel key;

    @SerializedName("multisign")
    private final boolean isMultiSigned;

    /**
     * Android looks up this static CREATOR field by name when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<CredentialsInfoResp> CREATOR = new Creator();

    public CredentialsInfoResp(String credentialId, String description, String authMode, PinModel pin, OtpModel otp, CertResp certificate, KeyModel key, boolean isMultiSigned) {
        this.credentialId = credentialId;
        this.description = description;
        this.authMode = authMode;
        this.pin = pin;
        this.otp = otp;
        this.certificate = certificate;
        this.key = key;
        this.isMultiSigned = isMultiSigned;
    }

    public final String getAuthMode() {
        return this.authMode;
    }

    public final CertResp getCertificate() {
        return this.certificate;
    }

    public final String getCredentialId() {
        return this.credentialId;
    }

    public final String getDescription() {
        return this.description;
    }

    public final KeyModel getKey() {
        return this.key;
    }

    public final OtpModel getOtp() {
        return this.otp;
    }

    public final PinModel getPin() {
        return this.pin;
    }

    public final boolean isMultiSigned() {
        return this.isMultiSigned;
    }

    public final void setCredentialId(String credentialId) {
        this.credentialId = credentialId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.credentialId);
        parcel.writeString(this.description);
        parcel.writeString(this.authMode);
        // A 0 means no PIN follows; a 1 means the PIN's own fields follow, telling the reader
        // whether to call PinModel.CREATOR.
        PinModel pin = this.pin;
        if (pin == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            pin.writeToParcel(parcel, flags);
        }

        OtpModel otp = this.otp;
        if (otp == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            otp.writeToParcel(parcel, flags);
        }

        // No null flag comes before the certificate or the key, so both must be non-null when
        // writing, and the reader always reads them back.
        this.certificate.writeToParcel(parcel, flags);
        this.key.writeToParcel(parcel, flags);
        // The boolean is stored as 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(this.isMultiSigned ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator<CredentialsInfoResp> {


        @Override
        public CredentialsInfoResp createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the reads follow the write order: three
            // strings, the PIN flag and PIN, the OTP flag and OTP, the certificate, the key, then
            // the multisign int.
            return new CredentialsInfoResp(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() == 0 ? null : PinModel.CREATOR.createFromParcel(parcel), parcel.readInt() == 0 ? null : OtpModel.CREATOR.createFromParcel(parcel), CertResp.CREATOR.createFromParcel(parcel), KeyModel.CREATOR.createFromParcel(parcel), parcel.readInt() != 0);
        }

        @Override
        public CredentialsInfoResp[] newArray(int size) {
            return new CredentialsInfoResp[size];
        }
    }
}
