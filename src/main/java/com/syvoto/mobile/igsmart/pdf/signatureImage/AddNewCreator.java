/*
 * Rebuilds an AddNew from a parcel by returning the shared ADD_NEW instance, so unparcelling never
 * creates a new object.
 */
package com.syvoto.mobile.igsmart.pdf.signatureImage;

import android.os.Parcel;
import android.os.Parcelable;

public final class AddNewCreator implements Parcelable.Creator<MaskType.AddNew> {

    @Override
    public MaskType.AddNew createFromParcel(Parcel source) {
        // Consumes the marker int that writeToParcel wrote, keeping the parcel position in step.
        source.readInt();
        return MaskType.AddNew.ADD_NEW;
    }

    @Override
    public MaskType.AddNew[] newArray(int size) {
        return new MaskType.AddNew[size];
    }
}
