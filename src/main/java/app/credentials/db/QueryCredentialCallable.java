package app.credentials.db;

import android.database.Cursor;

import com.syvoto.mobile.igsmart.db.entities.CredentialEntity;
import com.syvoto.mobile.igsmart.model.KeyModel;
import com.syvoto.mobile.igsmart.model.OtpModel;
import com.syvoto.mobile.igsmart.model.PinModel;
import converters.ListConverter;
import converters.OtpConverter;
import serialization.PinConverter;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads at most one CredentialEntity from query. Kind 0 and every other kind run the same code.
 */
public final class QueryCredentialCallable implements Callable {
    public final int kind;
    public final IgSmartDaoImpl dao;
    public final androidx.room.q_2 query;

    public QueryCredentialCallable(IgSmartDaoImpl dao, androidx.room.q_2 query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Case 0 never falls into default, because its try block always returns or throws.
        switch (kind) {
            case 0:
                androidx.room.o_2 database = dao.database;
                androidx.room.q_2 query = this.query;
                CredentialEntity entity = null;
                // Each index below is looked up once by column name, before any row is read.
                Cursor cursor = database.m(query, null);
                try {
                    int credentialIdIndex = Z1.f.o(cursor, "credentialId");
                    int serialNumberIndex = Z1.f.o(cursor, "serialNumber");
                    int descriptionIndex = Z1.f.o(cursor, "description");
                    int ownerIdIndex = Z1.f.o(cursor, "ownerId");
                    int isDefaultIndex = Z1.f.o(cursor, "isDefault");
                    int certificateListIndex = Z1.f.o(cursor, "certificateList");
                    int statusIndex = Z1.f.o(cursor, "status");
                    int issuerDNIndex = Z1.f.o(cursor, "issuerDN");
                    int subjectDNIndex = Z1.f.o(cursor, "subjectDN");
                    int validFromIndex = Z1.f.o(cursor, "validFrom");
                    int validToIndex = Z1.f.o(cursor, "validTo");
                    int otpIndex = Z1.f.o(cursor, "otp");
                    int pinIndex = Z1.f.o(cursor, "pin");
                    int keyIndex = Z1.f.o(cursor, "key");
                    int labelIndex = Z1.f.o(cursor, "label");
                    int otpTokenStatusIndex = Z1.f.o(cursor, "otpTokenStatus");
                    int otpDeliveryModeIndex = Z1.f.o(cursor, "otpDeliveryMode");
                    int otpPhoneNumberIndex = Z1.f.o(cursor, "otpPhoneNumber");
                    int otpEmailIndex = Z1.f.o(cursor, "otpEmail");
                    int isMultiSignedIndex = Z1.f.o(cursor, "isMultiSigned");
                    // An empty result leaves entity null, so null is returned. Rows after the
                    // first are ignored.
                    if (cursor.moveToFirst()) {
                        String credentialId = cursor.isNull(credentialIdIndex) ? null : cursor.getString(credentialIdIndex);
                        String serialNumber = cursor.isNull(serialNumberIndex) ? null : cursor.getString(serialNumberIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String ownerId = cursor.isNull(ownerIdIndex) ? null : cursor.getString(ownerIdIndex);
                        // isDefault and isMultiSigned are read without an isNull check, and any
                        // non-zero value becomes true.
                        boolean isDefault = cursor.getInt(isDefaultIndex) != 0;
                        String certificateJson = cursor.isNull(certificateListIndex) ? null : cursor.getString(certificateListIndex);
                        dao.listConverter.getClass();
                        // certificateList must not come back null. A null result aborts the read
                        // with IllegalStateException instead of building a partial entity.
                        List certificateList = ListConverter.toList(certificateJson);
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
                        // Unlike certificateList and key, otp and pin may be null in the entity.
                        OtpModel otp = OtpConverter.toOtpModel(otpJson);
                        String pinJson = cursor.isNull(pinIndex) ? null : cursor.getString(pinIndex);
                        dao.bitmapConverter.getClass();
                        PinModel pin = PinConverter.toPinModel(pinJson);
                        String keyJson = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                        dao.uriConverter.getClass();
                        KeyModel key = ListConverter.toKeyModel(keyJson);
                        // key has the same non-null rule as certificateList.
                        if (key == null) {
                            throw new IllegalStateException("Expected non-null com.syvoto.mobile.igsmart.model.KeyModel, but it was null.");
                        }
                        // label through otpEmail are read inline. The Integer columns go through
                        // isNull, so a stored NULL stays null instead of becoming 0.
                        entity = new CredentialEntity(credentialId, serialNumber, description, ownerId, isDefault, certificateList, status, issuerDN, subjectDN, validFrom, validTo, otp, pin, key, cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex), cursor.isNull(otpTokenStatusIndex) ? null : Integer.valueOf(cursor.getInt(otpTokenStatusIndex)), cursor.isNull(otpDeliveryModeIndex) ? null : Integer.valueOf(cursor.getInt(otpDeliveryModeIndex)), cursor.isNull(otpPhoneNumberIndex) ? null : cursor.getString(otpPhoneNumberIndex), cursor.isNull(otpEmailIndex) ? null : cursor.getString(otpEmailIndex), cursor.getInt(isMultiSignedIndex) != 0);
                    }
                    return entity;
                } finally {
                    cursor.close();
                    query.b();
                }
            // Same column reads, null rules and cleanup as case 0.
            default:
                database = dao.database;
                query = this.query;
                entity = null;
                cursor = database.m(query, null);
                try {
                    int credentialIdIndex = Z1.f.o(cursor, "credentialId");
                    int serialNumberIndex = Z1.f.o(cursor, "serialNumber");
                    int descriptionIndex = Z1.f.o(cursor, "description");
                    int ownerIdIndex = Z1.f.o(cursor, "ownerId");
                    int isDefaultIndex = Z1.f.o(cursor, "isDefault");
                    int certificateListIndex = Z1.f.o(cursor, "certificateList");
                    int statusIndex = Z1.f.o(cursor, "status");
                    int issuerDNIndex = Z1.f.o(cursor, "issuerDN");
                    int subjectDNIndex = Z1.f.o(cursor, "subjectDN");
                    int validFromIndex = Z1.f.o(cursor, "validFrom");
                    int validToIndex = Z1.f.o(cursor, "validTo");
                    int otpIndex = Z1.f.o(cursor, "otp");
                    int pinIndex = Z1.f.o(cursor, "pin");
                    int keyIndex = Z1.f.o(cursor, "key");
                    int labelIndex = Z1.f.o(cursor, "label");
                    int otpTokenStatusIndex = Z1.f.o(cursor, "otpTokenStatus");
                    int otpDeliveryModeIndex = Z1.f.o(cursor, "otpDeliveryMode");
                    int otpPhoneNumberIndex = Z1.f.o(cursor, "otpPhoneNumber");
                    int otpEmailIndex = Z1.f.o(cursor, "otpEmail");
                    int isMultiSignedIndex = Z1.f.o(cursor, "isMultiSigned");
                    if (cursor.moveToFirst()) {
                        String credentialId = cursor.isNull(credentialIdIndex) ? null : cursor.getString(credentialIdIndex);
                        String serialNumber = cursor.isNull(serialNumberIndex) ? null : cursor.getString(serialNumberIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String ownerId = cursor.isNull(ownerIdIndex) ? null : cursor.getString(ownerIdIndex);
                        boolean isDefault = cursor.getInt(isDefaultIndex) != 0;
                        String certificateJson = cursor.isNull(certificateListIndex) ? null : cursor.getString(certificateListIndex);
                        dao.listConverter.getClass();
                        List certificateList = ListConverter.toList(certificateJson);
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
                    query.b();
                }
        }
    }
}
