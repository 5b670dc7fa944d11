/*
 * Holds one signature mask entry as a parcelable model: an id, a mask type, an optional image Uri,
 * an optional generated bitmap and a mutable selection flag. The companion maps numeric type ids
 * to MaskType values and marks the default types. Creator rebuilds an instance by reading fields
 * in the order writeToParcel writes them.
 */
package com.syvoto.mobile.igsmart.model

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType

data class SignatureMaskModel(
    val id: Long,
    val maskType: MaskType,
    val bitmapUri: Uri?,
    val generatedBitmap: Bitmap?,
    var isSelected: Boolean,
) : Parcelable {

    companion object {
        /**
         * Sentinel entry with id -1 and no images, standing for the add-new choice.
         */
        val ADD_NEW_MODEL = SignatureMaskModel(-1, MaskType.AddNew.ADD_NEW, null, null, false)
        const val BITMAP_WIDTH_PX = 1200f

        @JvmField
        val CREATOR: Parcelable.Creator<SignatureMaskModel> = Creator()

        fun isDefaultType(type: MaskType): Boolean = type in listOf(
            MaskType.SubjectNameAndDate.SUBJECT_NAME_AND_DATE,
            MaskType.SubjectName.SUBJECT_NAME
        )

        /**
         * Ids other than -1, 1000, 1001 and 2000 yield null; for example, 1001 gives
         * SUBJECT_NAME_AND_DATE.
         */
        fun getMaskFromTypeId(id: Long): MaskType? =
            when (id) {
                -1L -> MaskType.AddNew.ADD_NEW
                1000L -> MaskType.SubjectName.SUBJECT_NAME
                1001L -> MaskType.SubjectNameAndDate.SUBJECT_NAME_AND_DATE
                2000L -> MaskType.CustomImage.CUSTOM_IMAGE
                else -> null
            }
    }

    override fun describeContents(): Int = 0

    /**
     * Computed once at construction, true only for the two subject-name types.
     */
    val isDefault: Boolean = isDefaultType(maskType)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeParcelable(maskType, flags)
            writeParcelable(bitmapUri, flags)
            writeParcelable(generatedBitmap, flags)
            writeInt(if (isSelected) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<SignatureMaskModel> {
        /**
         * Reads mirror the write order of long, mask type, Uri, bitmap and int; a null mask type
         * throws here.
         */
        override fun createFromParcel(parcel: Parcel): SignatureMaskModel =
            SignatureMaskModel(
                parcel.readLong(),
                parcel.readParcelable<MaskType>(SignatureMaskModel::class.java.classLoader)!!,
                parcel.readParcelable(SignatureMaskModel::class.java.classLoader),
                parcel.readParcelable(SignatureMaskModel::class.java.classLoader),
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<SignatureMaskModel?> =
            arrayOfNulls(size)
    }

}
