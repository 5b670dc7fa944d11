package app.credentials.db;

import android.database.Cursor;

import androidx.collection.I;
import androidx.collection.c_2;
import androidx.collection.f;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.w_2;

import com.syvoto.mobile.igsmart.db.IgSmartDatabase;
import com.syvoto.mobile.igsmart.db.entities.CredentialEntity;
import com.syvoto.mobile.igsmart.model.KeyModel;
import com.syvoto.mobile.igsmart.model.OtpModel;
import com.syvoto.mobile.igsmart.model.PinModel;

import converters.ModelConverter;
import converters.OtpConverter;
import cursorutil.CursorColumns;
import pinconverter.PinConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the database, the converters and the precompiled statements. Each statement is built once
 * and shared by every call.
 */
public final class CredentialDao implements UserDao {
    public final RoomDatabase database;
    public final InsertAdapter insertAdapter;
    public final ModelConverter credentialConverter = new ModelConverter(2);
    public final OtpConverter otpConverter = new OtpConverter(1);
    public final PinConverter pinConverter = new PinConverter(1);
    public final ModelConverter keyConverter = new ModelConverter(1);
    public final UpdateStatement ownerQuery;
    public final UpdateStatement serialQuery;
    public final UpdateStatement labelQuery;
    public final UpdateStatement statusQuery;
    public final UpdateStatement deleteQuery;
    public final UpdateStatement countQuery;
    public final UpdateStatement selectAllQuery;

    /**
     * The number passed to each adapter or statement selects which SQL it carries. The numbers
     * must stay paired with the fields they are assigned to.
     */
    public CredentialDao(IgSmartDatabase igSmartDatabase) {
        this.database = igSmartDatabase;
        this.insertAdapter = new InsertAdapter(igSmartDatabase, 4);
        new DeleteAdapter(igSmartDatabase, 6);
        new DeleteAdapter(igSmartDatabase, 7);
        this.ownerQuery = new UpdateStatement(igSmartDatabase, 13);
        this.serialQuery = new UpdateStatement(igSmartDatabase, 14);
        this.labelQuery = new UpdateStatement(igSmartDatabase, 15);
        this.statusQuery = new UpdateStatement(igSmartDatabase, 16);
        this.deleteQuery = new UpdateStatement(igSmartDatabase, 17);
        this.countQuery = new UpdateStatement(igSmartDatabase, 18);
        this.selectAllQuery = new UpdateStatement(igSmartDatabase, 12);
    }

    /**
     * Appends credentials to the list stored under each matching ownerId key in rawMap. Keys with
     * no credentials keep their lists unchanged. An empty map runs no query.
     */
    public final void loadCredentialsByOwners(f rawMap) {
        c_2 keys = (c_2) rawMap.keySet();
        I keyMap = keys.a;
        if (keyMap.isEmpty()) {
            return;
        }
        // Large maps are loaded in batches of 999 owners
        if (rawMap.c > 999) {
            f batch = new f(999);
            int size = rawMap.c;
            int index = 0;
            loop0: while (true) {
                int batchSize = 0;
                while (index < size) {
                    batch.put((String) rawMap.g(index), (ArrayList) rawMap.j(index));
                    index++;
                    // A full batch is loaded, then a fresh map starts and the outer loop carries
                    // on from index. The recursive call sees at most 999 keys, so it never batches
                    // again.
                    if (++batchSize == 999) {
                        loadCredentialsByOwners(batch);
                        batch = new f(999);
                        continue loop0;
                    }
                }
                // Loads the leftover partial batch. When the size is an exact multiple of 999
                // nothing is left, so nothing runs.
                if (batchSize > 0) {
                    loadCredentialsByOwners(batch);
                }
                return;
            }
        }
        StringBuilder sql = a_2.u("SELECT `credentialId`,`serialNumber`,`description`,`ownerId`,`isDefault`,`certificateList`,`status`,`issuerDN`,`subjectDN`,`validFrom`,`validTo`,`otp`,`pin`,`key`,`label`,`otpTokenStatus`,`otpDeliveryMode`,`otpPhoneNumber`,`otpEmail`,`isMultiSigned` FROM `CredentialEntity` WHERE `ownerId` IN (");
        // count must equal the number of keys bound below, one argument per key.
        int count = keyMap.c;
        w_2.d(count, sql);
        RoomSQLiteQuery query = RoomSQLiteQuery.a(count, sql.append(")").toString());
        Iterator it = keys.iterator();
        // SQL arguments are numbered from 1.
        int argIndex = 1;
        while (it.hasNext()) {
            String ownerKey = (String) it.next();
            // A null key is bound as NULL. An IN test against NULL matches no row.
            if (ownerKey == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, ownerKey);
            }
            argIndex++;
        }
        Cursor cursor = this.database.query(query, null);
        try {
            // If the ownerId column is absent, the method returns and every list stays unchanged.
            int ownerIndex = CursorColumns.getColumnIndex(cursor, "ownerId");
            if (ownerIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Rows whose owner has no list in this map are skipped.
                ArrayList arrayList = (ArrayList) rawMap.get(cursor.getString(ownerIndex));
                if (arrayList != null) {
                    // Column numbers 0 to 19 follow the SELECT list order. Reordering or adding a
                    // selected column means renumbering these reads.
                    String credentialId = cursor.isNull(0) ? null : cursor.getString(0);
                    String serialNumber = cursor.isNull(1) ? null : cursor.getString(1);
                    String description = cursor.isNull(2) ? null : cursor.getString(2);
                    String ownerId = cursor.isNull(3) ? null : cursor.getString(3);
                    boolean isDefault = cursor.getInt(4) != 0;
                    String certificates = cursor.isNull(5) ? null : cursor.getString(5);
                    List certificateList = ModelConverter.toStringList(certificates);
                    // certificateList and keyModel must be non-null. A null from the converter
                    // throws and aborts the whole load, and finally still closes the cursor.
                    if (certificateList == null) {
                        throw new IllegalStateException("Expected non-null java.util.List<java.lang.String>, but it was null.");
                    }
                    String status = cursor.isNull(6) ? null : cursor.getString(6);
                    String issuerDN = cursor.isNull(7) ? null : cursor.getString(7);
                    String subjectDN = cursor.isNull(8) ? null : cursor.getString(8);
                    String validFrom = cursor.isNull(9) ? null : cursor.getString(9);
                    String validTo = cursor.isNull(10) ? null : cursor.getString(10);
                    String otp = cursor.isNull(11) ? null : cursor.getString(11);
                    OtpModel otpModel = OtpConverter.toOtpModel(otp);
                    String pin = cursor.isNull(12) ? null : cursor.getString(12);
                    PinModel pinModel = PinConverter.toPinModel(pin);
                    String key = cursor.isNull(13) ? null : cursor.getString(13);
                    KeyModel keyModel = ModelConverter.toKeyModel(key);
                    if (keyModel == null) {
                        throw new IllegalStateException("Expected non-null com.syvoto.mobile.igsmart.model.KeyModel, but it was null.");
                    }
                    String label = cursor.isNull(14) ? null : cursor.getString(14);
                    Integer otpTokenStatus = cursor.isNull(15) ? null : Integer.valueOf(cursor.getInt(15));
                    Integer otpDeliveryMode = cursor.isNull(16) ? null : Integer.valueOf(cursor.getInt(16));
                    String otpPhoneNumber = cursor.isNull(17) ? null : cursor.getString(17);
                    String otpEmail = cursor.isNull(18) ? null : cursor.getString(18);
                    // Like isDefault, this is read without a null check. Any non-zero value means
                    // true.
                    boolean isMultiSigned = cursor.getInt(19) != 0;
                    arrayList.add(new CredentialEntity(credentialId, serialNumber, description, ownerId, isDefault, certificateList, status, issuerDN, subjectDN, validFrom, validTo, otpModel, pinModel, keyModel, label, otpTokenStatus, otpDeliveryMode, otpPhoneNumber, otpEmail, isMultiSigned));
                }
            }
        } finally {
            // Closes the cursor on every path, including the early return and the throws.
            cursor.close();
        }
    }
}
