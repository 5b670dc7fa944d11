/*
 * Runs a prepared Room query and turns its first result row into a CredentialEntity, or returns
 * null when the query yields no rows. Column positions are looked up by name before reading.
 * String columns keep SQL NULL as null, and the two integer flags become booleans. The JSON text
 * columns are turned back into a certificate list and into otp, pin and key models through static
 * converter methods. Both kind branches perform the same steps, and the cursor is closed and the
 * query released in a finally block, whatever happens while mapping.
 */
package app.credentials.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import com.syvoto.mobile.igsmart.db.entities.CredentialEntity;
import com.syvoto.mobile.igsmart.model.KeyModel;
import com.syvoto.mobile.igsmart.model.OtpModel;
import com.syvoto.mobile.igsmart.model.PinModel;
import converters.ListConverter;
import converters.OtpConverter;
import converters.PinConverter;

import java.util.List;
import java.util.concurrent.Callable;

public final class QueryCredentialCallable implements Callable<CredentialEntity> {
    /**
     * Selects a switch branch in call; with the mapping as written, 0 and any other value produce
     * the same result.
     */
    public final int kind;
    public final IgSmartDaoImpl dao;
    /**
     * Released to Room's pool at the end of call, so one instance serves a single call.
     */
    public final RoomSQLiteQuery query;

    public QueryCredentialCallable(IgSmartDaoImpl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final CredentialEntity call() {
        switch (kind) {
            case 0:
                RoomDatabase database = dao.database;
                RoomSQLiteQuery query = this.query;
                CredentialEntity entity = null;
                // The null second argument passes no cancellation signal, so the query runs until
                // it completes.
                Cursor cursor = database.query(query, null);
                try {
                    // getColumnIndexOrThrow throws if the result lacks a named column, so the
                    // query must select every CredentialEntity column. These lookups run before
                    // moveToFirst, so they fail even on an empty result.
                    int credentialIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "credentialId");
                    int serialNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
                    int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
                    int certificateListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "certificateList");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int issuerDNIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issuerDN");
                    int subjectDNIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subjectDN");
                    int validFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "validFrom");
                    int validToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "validTo");
                    int otpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otp");
                    int pinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pin");
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int otpTokenStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otpTokenStatus");
                    int otpDeliveryModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otpDeliveryMode");
                    int otpPhoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otpPhoneNumber");
                    int otpEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otpEmail");
                    int isMultiSignedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMultiSigned");
                    // Only the first row is read. Extra rows are ignored, and an empty result
                    // leaves entity null.
                    if (cursor.moveToFirst()) {
                        // Each nullable string column is tested with isNull first, so SQL NULL
                        // becomes Java null.
                        String credentialId = cursor.isNull(credentialIdIndex) ? null : cursor.getString(credentialIdIndex);
                        String serialNumber = cursor.isNull(serialNumberIndex) ? null : cursor.getString(serialNumberIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String ownerId = cursor.isNull(ownerIdIndex) ? null : cursor.getString(ownerIdIndex);
                        // The column is read as an int and any non-zero value is true, so 1 and 2
                        // both give true and 0 gives false.
                        boolean isDefault = cursor.getInt(isDefaultIndex) != 0;
                        String certificateJson = cursor.isNull(certificateListIndex) ? null : cursor.getString(certificateListIndex);
                        dao.listConverter.getClass();
                        // A NULL column reaches the converter as a null string. Whatever the
                        // converter does with it, a null list stops the mapping.
                        List certificateList = ListConverter.toList(certificateJson);
                        if (certificateList == null) {
                            // The exception leaves call through the finally block, so the cursor
                            // and the query are still released.
                            throw new IllegalStateException("Expected non-null java.util.List<java.lang.String>, but it was null.");
                        }
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String issuerDN = cursor.isNull(issuerDNIndex) ? null : cursor.getString(issuerDNIndex);
                        String subjectDN = cursor.isNull(subjectDNIndex) ? null : cursor.getString(subjectDNIndex);
                        String validFrom = cursor.isNull(validFromIndex) ? null : cursor.getString(validFromIndex);
                        String validTo = cursor.isNull(validToIndex) ? null : cursor.getString(validToIndex);
                        // The otp, pin and key columns hold JSON text, as written by Gson in
                        // EntityInsertAdapter and UpdateCredentialCallable, and are read as
                        // strings before conversion.
                        String otpJson = cursor.isNull(otpIndex) ? null : cursor.getString(otpIndex);
                        dao.dateConverter.getClass();
                        // Unlike the certificate list and the key, a null otp or pin is accepted
                        // and passed to the entity as is.
                        OtpModel otp = OtpConverter.toOtpModel(otpJson);
                        String pinJson = cursor.isNull(pinIndex) ? null : cursor.getString(pinIndex);
                        dao.bitmapConverter.getClass();
                        PinModel pin = PinConverter.toPinModel(pinJson);
                        String keyJson = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                        dao.uriConverter.getClass();
                        // The key JSON is decoded by ListConverter.toKeyModel, and a null key
                        // stops the mapping just as a null list does.
                        KeyModel key = ListConverter.toKeyModel(keyJson);
                        if (key == null) {
                            throw new IllegalStateException("Expected non-null com.syvoto.mobile.igsmart.model.KeyModel, but it was null.");
                        }
                        // Arguments follow the column order from credentialId through
                        // isMultiSigned. label, otpTokenStatus, otpDeliveryMode, otpPhoneNumber
                        // and otpEmail are read inline, and the two Integer columns are boxed with
                        // NULL kept as null, so NULL gives null and 4 gives Integer 4.
                        entity = new CredentialEntity(credentialId, serialNumber, description, ownerId, isDefault, certificateList, status, issuerDN, subjectDN, validFrom, validTo, otp, pin, key, cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex), cursor.isNull(otpTokenStatusIndex) ? null : Integer.valueOf(cursor.getInt(otpTokenStatusIndex)), cursor.isNull(otpDeliveryModeIndex) ? null : Integer.valueOf(cursor.getInt(otpDeliveryModeIndex)), cursor.isNull(otpPhoneNumberIndex) ? null : cursor.getString(otpPhoneNumberIndex), cursor.isNull(otpEmailIndex) ? null : cursor.getString(otpEmailIndex), cursor.getInt(isMultiSignedIndex) != 0);
                    }
                    // The return inside try still runs the finally block before the value reaches
                    // the caller.
                    return entity;
                } finally {
                    cursor.close();
                    // release is needed in addition to close: close frees the cursor, and release
                    // returns the RoomSQLiteQuery and its bound arguments to Room's pool.
                    query.release();
                }
            default:
                // The locals declared under case 0 are reassigned here, which Java allows because
                // all cases of a switch share one block scope.
                database = dao.database;
                query = this.query;
                entity = null;
                // From here on the default branch repeats case 0 line for line, so any change to
                // the column mapping must be made in both branches.
                cursor = database.query(query, null);
                try {
                    int credentialIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "credentialId");
                    int serialNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serialNumber");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
                    int isDefaultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
                    int certificateListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "certificateList");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int issuerDNIndex = CursorUtil.getColumnIndexOrThrow(cursor, "issuerDN");
                    int subjectDNIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subjectDN");
                    int validFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "validFrom");
                    int validToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "validTo");
                    int otpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otp");
                    int pinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pin");
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                    int otpTokenStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otpTokenStatus");
                    int otpDeliveryModeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otpDeliveryMode");
                    int otpPhoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otpPhoneNumber");
                    int otpEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otpEmail");
                    int isMultiSignedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMultiSigned");
                    if (cursor.moveToFirst()) {
                        String credentialId = cursor.isNull(credentialIdIndex) ? null : cursor.getString(credentialIdIndex);
                        String serialNumber = cursor.isNull(serialNumberIndex) ? null : cursor.getString(serialNumberIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String ownerId = cursor.isNull(ownerIdIndex) ? null : cursor.getString(ownerIdIndex);
                        boolean isDefault = cursor.getInt(isDefaultIndex) != 0;
                        String certificateJson = cursor.isNull(certificateListIndex) ? null : cursor.getString(certificateListIndex);
                        dao.listConverter.getClass();
                        List certificateList = ListConverter.toList(certificateJson);
                        // As in case 0, a null list throws IllegalStateException instead of
                        // building an entity.
                        if (certificateList == null) {
                            throw new IllegalStateException("Expected non-null java.util.List<java.lang.String>, but it was null.");
                        }
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        String issuerDN = cursor.isNull(issuerDNIndex) ? null : cursor.getString(issuerDNIndex);
                        String subjectDN = cursor.isNull(subjectDNIndex) ? null : cursor.getString(subjectDNIndex);
                        String validFrom = cursor.isNull(validFromIndex) ? null : cursor.getString(validFromIndex);
                        String validTo = cursor.isNull(validToIndex) ? null : cursor.getString(validToIndex);
                        String otpJson = cursor.isNull(otpIndex) ? null : cursor.getString(otpIndex);
                        dao.dateConverter.getClass();
                        OtpModel otp = OtpConverter.toOtpModel(otpJson);
                        String pinJson = cursor.isNull(pinIndex) ? null : cursor.getString(pinIndex);
                        dao.bitmapConverter.getClass();
                        PinModel pin = PinConverter.toPinModel(pinJson);
                        String keyJson = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                        dao.uriConverter.getClass();
                        KeyModel key = ListConverter.toKeyModel(keyJson);
                        if (key == null) {
                            throw new IllegalStateException("Expected non-null com.syvoto.mobile.igsmart.model.KeyModel, but it was null.");
                        }
                        entity = new CredentialEntity(credentialId, serialNumber, description, ownerId, isDefault, certificateList, status, issuerDN, subjectDN, validFrom, validTo, otp, pin, key, cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex), cursor.isNull(otpTokenStatusIndex) ? null : Integer.valueOf(cursor.getInt(otpTokenStatusIndex)), cursor.isNull(otpDeliveryModeIndex) ? null : Integer.valueOf(cursor.getInt(otpDeliveryModeIndex)), cursor.isNull(otpPhoneNumberIndex) ? null : cursor.getString(otpPhoneNumberIndex), cursor.isNull(otpEmailIndex) ? null : cursor.getString(otpEmailIndex), cursor.getInt(isMultiSignedIndex) != 0);
                    }
                    return entity;
                } finally {
                    cursor.close();
                    // Runs even when a column lookup or a converter throws, so the cursor is not
                    // left open.
                    query.release();
                }
        }
    }
}
