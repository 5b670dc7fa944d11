/*
 * Models a closed set of mask kinds, each a subclass with one shared constant that carries a fixed
 * long value: -1, 1000, 1001 or 2000. Each subclass parcels itself as a single int 1, and its
 * Creator reads that int and returns the shared constant. As a result, unparcelling always yields
 * that constant, whatever value a separately constructed object held.
 */
package com.syvoto.mobile.igsmart.pdf.signatureImage;

import android.os.Parcel;
import android.os.Parcelable;

/*
* The possible mask types, each bound to its numeric value
* */
public abstract class MaskType implements Parcelable {
    /**
     * Fixed per constant and never written to the parcel.
     */
    public final long value;

    public MaskType(long value) {
        super();
        this.value = value;
    }


    public static final class AddNew extends MaskType {
        /**
         * Shared instance that AddNewCreator returns for every unparcelled AddNew.
         */
        public static final AddNew ADD_NEW = new AddNew(-1);

        public AddNew(long v) {
            super(v);
        }

        /**
         * Android finds this static CREATOR field by name when unparcelling the class.
         */
        public static final Parcelable.Creator<AddNew> CREATOR = new AddNewCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only a marker is written; the reading Creator discards it and returns ADD_NEW.
            dest.writeInt(1);
        }
    }
    public static final class SubjectName extends MaskType {
        /**
         * Shared instance returned by SubjectNameCreator.
         */
        public static final SubjectName SUBJECT_NAME = new SubjectName(1000);

        public SubjectName(long v) {
            super(v);
        }

        public static final Parcelable.Creator<SubjectName> CREATOR = new SubjectNameCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Marker only; the value field is restored from the shared constant, not from the
            // parcel.
            dest.writeInt(1);
        }
    }
    public static final class SubjectNameAndDate extends MaskType {
        /**
         * Shared instance returned by SubjectNameAndDateCreator.
         */
        public static final SubjectNameAndDate SUBJECT_NAME_AND_DATE = new SubjectNameAndDate(1001);

        public SubjectNameAndDate(long v) {
            super(v);
        }

        public static final Parcelable.Creator<SubjectNameAndDate> CREATOR = new SubjectNameAndDateCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(1);
        }
    }
    public static final class CustomImage extends MaskType {
        /**
         * Shared instance returned by CustomImageCreator.
         */
        public static final CustomImage CUSTOM_IMAGE = new CustomImage(2000);

        public CustomImage(long v) {
            super(v);
        }

        public static final Parcelable.Creator<CustomImage> CREATOR = new CustomImageCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(1);
        }
    }
}
