/*
 * Rebuilds a SubjectName from a parcel by returning the shared SUBJECT_NAME instance, so the value
 * is always 1000.
 */
package com.syvoto.mobile.igsmart.pdf.signatureImage;

import android.os.Parcel;
import android.os.Parcelable;

public final class SubjectNameCreator implements Parcelable.Creator<MaskType.SubjectName> {

    @Override
    public MaskType.SubjectName createFromParcel(Parcel source) {
        // Consumes the marker int written by writeToParcel.
        source.readInt();
        return MaskType.SubjectName.SUBJECT_NAME;
    }

    @Override
    public MaskType.SubjectName[] newArray(int size) {
        return new MaskType.SubjectName[size];
    }
}
