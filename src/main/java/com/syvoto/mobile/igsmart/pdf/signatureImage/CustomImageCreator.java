/*
 * Rebuilds a CustomImage from a parcel by returning the shared CUSTOM_IMAGE instance instead of
 * creating a new object.
 */
package com.syvoto.mobile.igsmart.pdf.signatureImage;

import android.os.Parcel;
import android.os.Parcelable;

public final class CustomImageCreator implements Parcelable.Creator<MaskType.CustomImage> {

    @Override
    public MaskType.CustomImage createFromParcel(Parcel source) {
        // Reads back the marker int so any data after it stays aligned.
        source.readInt();
        return MaskType.CustomImage.CUSTOM_IMAGE;
    }

    @Override
    public MaskType.CustomImage[] newArray(int size) {
        return new MaskType.CustomImage[size];
    }
}
