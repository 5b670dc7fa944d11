/*
 * Rebuilds a SubjectNameAndDate from a parcel by returning the shared SUBJECT_NAME_AND_DATE
 * instance, so the value stays 1001.
 */
package com.syvoto.mobile.igsmart.pdf.signatureImage;

import android.os.Parcel;
import android.os.Parcelable;

public final class SubjectNameAndDateCreator implements Parcelable.Creator<MaskType.SubjectNameAndDate> {

    @Override
    public MaskType.SubjectNameAndDate createFromParcel(Parcel source) {
        // Consumes the marker int written by writeToParcel.
        source.readInt();
        return MaskType.SubjectNameAndDate.SUBJECT_NAME_AND_DATE;
    }

    @Override
    public MaskType.SubjectNameAndDate[] newArray(int size) {
        return new MaskType.SubjectNameAndDate[size];
    }
}
