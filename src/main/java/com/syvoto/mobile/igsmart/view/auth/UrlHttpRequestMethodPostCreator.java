/*
 * Rebuilds the POST request-method singleton from a Parcel, so every unparceled value is the same
 * instance.
 */
package com.syvoto.mobile.igsmart.view.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class UrlHttpRequestMethodPostCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel parcel) {
        // One int is consumed to move the parcel's read position past it, and its value is
        // ignored.
        parcel.readInt();
        return AuthWebviewHandler.UrlHttpRequestMethod.Post.INSTANCE;
    }


    @Override
    public Object[] newArray(int size) {
        return new AuthWebviewHandler.UrlHttpRequestMethod.Post[size];
    }
}
