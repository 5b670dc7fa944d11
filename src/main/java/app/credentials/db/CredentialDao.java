/*
 * Implements UserDao over one Room database. Each overridden method hands a Callable to
 * CoroutinesRoom.execute, which resumes the given Continuation with that Callable's result. Reads
 * bind a user id into a RoomSQLiteQuery and pass it to UserQuery with a kind number. Four-value
 * updates go through CountQuery, single-value updates go through write, and deletes go through
 * StringDeleteCallable. The statement adapters are created once in the constructor and acquired
 * and released on every call. UserQuery calls back into loadCredentialsByOwners to fill the
 * credential lists attached to a user.
 */
package app.credentials.db;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvoto.mobile.igsmart.db.IgSmartDatabase;
import com.syvoto.mobile.igsmart.db.entities.CredentialEntity;
import com.syvoto.mobile.igsmart.model.KeyModel;
import com.syvoto.mobile.igsmart.model.OtpModel;
import com.syvoto.mobile.igsmart.model.PinModel;

import app.userdata.UserWithCredentials;
import com.syvoto.mobile.igsmart.db.entities.UserEntity;

import converters.ListConverter;
import converters.OtpConverter;
import converters.PinConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CredentialDao implements UserDao {
    /**
     * The one database that every query, statement and transaction in this class runs against.
     * UserQuery and CountQuery also read it directly.
     */
    public final RoomDatabase database;
    /**
     * Used by insertUser to write a UserEntity.
     */
    public final InsertAdapter insertAdapter;
    public final ListConverter credentialConverter = new ListConverter(2);
    public final OtpConverter otpConverter = new OtpConverter(1);
    public final PinConverter pinConverter = new PinConverter(1);
    public final ListConverter keyConverter = new ListConverter(1);
    public final StatementAdapter ownerQuery;
    /**
     * Shared statement that CountQuery type 0 (updateAuthData) binds with four strings.
     */
    public final StatementAdapter serialQuery;
    /**
     * Shared statement that CountQuery type 1 (setUserInfo) binds with four strings.
     */
    public final StatementAdapter labelQuery;
    /**
     * Single-value update used by setAskBeforeRemoveDocumentFlag through write, with the flag as
     * parameter 1.
     */
    public final StatementAdapter statusQuery;
    /**
     * Single-value update used by setUserSelectedAppLanguage through write, with the language as
     * parameter 1.
     */
    public final StatementAdapter deleteQuery;
    /**
     * Single-value update used by setProfilePictureUri through write, with the uri as parameter 1.
     */
    public final StatementAdapter countQuery;
    public final StatementAdapter selectAllQuery;

    /**
     * Every adapter is built over the same database passed in, so statements and transactions here
     * all share one connection pool.
     */
    public CredentialDao(IgSmartDatabase igSmartDatabase) {
        this.database = igSmartDatabase;
        this.insertAdapter = new InsertAdapter(igSmartDatabase, 4);
        new DeleteAdapter(igSmartDatabase, 6);
        new DeleteAdapter(igSmartDatabase, 7);
        this.ownerQuery = new StatementAdapter(igSmartDatabase, 13);
        this.serialQuery = new StatementAdapter(igSmartDatabase, 14);
        this.labelQuery = new StatementAdapter(igSmartDatabase, 15);
        this.statusQuery = new StatementAdapter(igSmartDatabase, 16);
        this.deleteQuery = new StatementAdapter(igSmartDatabase, 17);
        this.countQuery = new StatementAdapter(igSmartDatabase, 18);
        this.selectAllQuery = new StatementAdapter(igSmartDatabase, 12);
    }

    /**
     * Fills the map in place: each value is a list, and every CredentialEntity row whose ownerId
     * equals that list's key is appended to it. Keys with no matching rows keep their lists
     * unchanged. An empty map returns before any query is run.
     */
    public final void loadCredentialsByOwners(ArrayMap rawMap) {
        Set keys = rawMap.keySet();
        Map keyMap = rawMap;
        if (keyMap.isEmpty()) {
            return;
        }
        // Large maps are loaded in batches of 999 owners
        if (rawMap.size() > 999) {
            ArrayMap batch = new ArrayMap(999);
            int size = rawMap.size();
            int index = 0;
            loop0: while (true) {
                int batchSize = 0;
                while (index < size) {
                    batch.put((String) rawMap.keyAt(index), (ArrayList) rawMap.valueAt(index));
                    index++;
                    // When a batch reaches 999 entries it is loaded, and continue loop0 starts a
                    // new batch with batchSize reset to 0. The index keeps its position, so no
                    // owner is added twice.
                    if (++batchSize == 999) {
                        loadCredentialsByOwners(batch);
                        batch = new ArrayMap(999);
                        continue loop0;
                    }
                }
                // After the last full batch, any leftover owners (batchSize between 1 and 998) are
                // loaded here.
                if (batchSize > 0) {
                    loadCredentialsByOwners(batch);
                }
                return;
            }
        }
        StringBuilder sql = new StringBuilder("SELECT `credentialId`,`serialNumber`,`description`,`ownerId`,`isDefault`,`certificateList`,`status`,`issuerDN`,`subjectDN`,`validFrom`,`validTo`,`otp`,`pin`,`key`,`label`,`otpTokenStatus`,`otpDeliveryMode`,`otpPhoneNumber`,`otpEmail`,`isMultiSigned` FROM `CredentialEntity` WHERE `ownerId` IN (");
        int count = keyMap.size();
        // Adds one comma-separated placeholder per owner. For 3 owners the clause becomes IN
        // (?,?,?), and the query is acquired with the same argument count.
        StringUtil.appendPlaceholders(sql, count);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.append(")").toString(), count);
        // Keys are bound at positions 1 to n in key-set order, and a null key is bound with
        // bindNull.
        Iterator it = keys.iterator();
        int argIndex = 1;
        while (it.hasNext()) {
            String ownerKey = (String) it.next();
            if (ownerKey == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, ownerKey);
            }
            argIndex++;
        }
        Cursor cursor = this.database.query(query, null);
        try {
            // If the cursor has no ownerId column, the method returns with every list left
            // untouched. The finally block still closes the cursor.
            int ownerIndex = CursorUtil.getColumnIndex(cursor, "ownerId");
            if (ownerIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Each row is routed to the list of its own owner, and rows whose owner has no
                // list in the map are skipped.
                ArrayList arrayList = (ArrayList) rawMap.get(cursor.getString(ownerIndex));
                if (arrayList != null) {
                    // Columns are read by fixed position 0 to 19, matching the order of the SELECT
                    // above. Changing that column list means shifting these indices to match.
                    String credentialId = cursor.isNull(0) ? null : cursor.getString(0);
                    String serialNumber = cursor.isNull(1) ? null : cursor.getString(1);
                    String description = cursor.isNull(2) ? null : cursor.getString(2);
                    String ownerId = cursor.isNull(3) ? null : cursor.getString(3);
                    // Stored as an integer, where any nonzero value means true. isMultiSigned at
                    // column 19 is read the same way.
                    boolean isDefault = cursor.getInt(4) != 0;
                    String certificates = cursor.isNull(5) ? null : cursor.getString(5);
                    List certificateList = ListConverter.toList(certificates);
                    // A null certificate list aborts the whole load with IllegalStateException
                    // after some lists may already be filled. The cursor is still closed.
                    if (certificateList == null) {
                        throw new IllegalStateException("Expected non-null java.util.List<java.lang.String>, but it was null.");
                    }
                    String status = cursor.isNull(6) ? null : cursor.getString(6);
                    String issuerDN = cursor.isNull(7) ? null : cursor.getString(7);
                    String subjectDN = cursor.isNull(8) ? null : cursor.getString(8);
                    String validFrom = cursor.isNull(9) ? null : cursor.getString(9);
                    String validTo = cursor.isNull(10) ? null : cursor.getString(10);
                    String otp = cursor.isNull(11) ? null : cursor.getString(11);
                    // Unlike the certificate list and key model, a null OtpModel or PinModel is
                    // accepted and passed on to the entity.
                    OtpModel otpModel = OtpConverter.toOtpModel(otp);
                    String pin = cursor.isNull(12) ? null : cursor.getString(12);
                    PinModel pinModel = PinConverter.toPinModel(pin);
                    String key = cursor.isNull(13) ? null : cursor.getString(13);
                    KeyModel keyModel = ListConverter.toKeyModel(key);
                    // A null KeyModel aborts the load the same way a null certificate list does.
                    if (keyModel == null) {
                        throw new IllegalStateException("Expected non-null com.syvoto.mobile.igsmart.model.KeyModel, but it was null.");
                    }
                    String label = cursor.isNull(14) ? null : cursor.getString(14);
                    // otpTokenStatus and otpDeliveryMode stay null when the column is NULL, unlike
                    // the boolean columns, which default to false.
                    Integer otpTokenStatus = cursor.isNull(15) ? null : Integer.valueOf(cursor.getInt(15));
                    Integer otpDeliveryMode = cursor.isNull(16) ? null : Integer.valueOf(cursor.getInt(16));
                    String otpPhoneNumber = cursor.isNull(17) ? null : cursor.getString(17);
                    String otpEmail = cursor.isNull(18) ? null : cursor.getString(18);
                    boolean isMultiSigned = cursor.getInt(19) != 0;
                    arrayList.add(new CredentialEntity(credentialId, serialNumber, description, ownerId, isDefault, certificateList, status, issuerDN, subjectDN, validFrom, validTo, otpModel, pinModel, keyModel, label, otpTokenStatus, otpDeliveryMode, otpPhoneNumber, otpEmail, isMultiSigned));
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public final Object updateAuthData(String accessToken, String refreshToken, String authCodeVerifier, String userId, Continuation<? super Integer> continuation) {
        // The true argument runs the CountQuery on Room's transaction path. The Continuation
        // resumes with the number of changed rows.
        return CoroutinesRoom.execute(database, true, new CountQuery(this, accessToken, refreshToken, authCodeVerifier, userId, 0), continuation);
    }

    @Override
    public final Object insertUser(UserEntity user, Continuation<? super Unit> continuation) {
        // Inserts the user through insertAdapter in an explicit transaction. If the insert throws,
        // the transaction is ended without being marked successful, so nothing is committed.
        return CoroutinesRoom.execute(database, true, () -> {
            database.beginTransaction();
            try {
                insertAdapter.insert(user);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }

    /** The user whose tokens are stored, that is the one logged in. */
    @Override
    public final Object getCurrentUser(Continuation<? super UserEntity> continuation) {
        // Kind 0 binds nothing because this SQL has no placeholder, so the null userId is ignored.
        // The result is null when no user has a non-null accessToken.
        return read("SELECT * FROM userentity WHERE accessToken IS NOT NULL LIMIT 1", null, 0, continuation);
    }

    @Override
    public final Object getUserSelectedAppLanguage(String userId, Continuation<? super String> continuation) {
        // Kind 2 resolves to the first column of the first row, or null when no row matches or the
        // value is NULL.
        return read("SELECT selectedAppLanguage FROM userentity WHERE userId = ?", userId, 2, continuation);
    }

    @Override
    public final Object setUserSelectedAppLanguage(String language, String userId, Continuation<? super Unit> continuation) {
        // Binds language as parameter 1 and userId as parameter 2 of deleteQuery, then resolves to
        // Unit whether or not a row changed.
        return write(deleteQuery, language, userId, continuation);
    }

    @Override
    public final Object getAskBeforeRemoveDocumentFlag(String userId, Continuation<? super Boolean> continuation) {
        // Kind 1 resolves to null when there is no row or the column is NULL, to true for any
        // nonzero value, and to false for 0.
        return read("SELECT askBeforeRemovingDocument FROM userentity WHERE userId = ?", userId, 1, continuation);
    }

    @Override
    public final Object setAskBeforeRemoveDocumentFlag(boolean ask, String userId, Continuation<? super Unit> continuation) {
        // The boolean is boxed here, and write binds it as 1 or 0.
        return write(statusQuery, ask, userId, continuation);
    }

    @Override
    public final Object setUserInfo(String email, String firstName, String lastName, String userId, Continuation<? super Integer> continuation) {
        // CountQuery type 1 binds email, firstName, lastName and userId to labelQuery in that
        // order, and resolves to the changed row count.
        return CoroutinesRoom.execute(database, true, new CountQuery(this, email, firstName, lastName, userId, 1), continuation);
    }

    @Override
    public final Object getProfilePictureUri(String userId, Continuation<? super String> continuation) {
        // Kind 3 reads the first column exactly like kind 2 and resolves to null when there is no
        // row or the value is NULL.
        return read("SELECT profilePictureUri FROM userentity WHERE userId = ?", userId, 3, continuation);
    }

    @Override
    public final Object setProfilePictureUri(String uri, String userId, Continuation<? super Unit> continuation) {
        // Binds uri as parameter 1 and userId as parameter 2 of countQuery.
        return write(countQuery, uri, userId, continuation);
    }

    @Override
    public final Object getUserWithCredentials(String userId, Continuation<? super UserWithCredentials> continuation) {
        // Kind 4 resolves to the user together with that user's credential list, or null when no
        // user has this id.
        return read("SELECT * FROM userentity WHERE userId = ?", userId, 4, continuation);
    }

    @Override
    public final Object deleteUser(String userId, Continuation<? super Unit> continuation) {
        // Runs StringDeleteCallable kind 0 for this userId on Room's transaction path.
        return CoroutinesRoom.execute(database, true, new StringDeleteCallable(this, userId, 0), continuation);
    }

    @Override
    public final Object removeProfilePictureUri(String userId, Continuation<? super Integer> continuation) {
        // Runs StringDeleteCallable kind 1 for this userId and resolves to its Integer result.
        return CoroutinesRoom.execute(database, true, new StringDeleteCallable(this, userId, 1), continuation);
    }

    /** Runs a UserQuery of the given kind; userId, when given, is bound to the only placeholder. */
    private Object read(String sql, String userId, int kind, Continuation continuation) {
        // Kind 0 is the only query acquired with no arguments, and every other kind expects
        // exactly one placeholder. The query is owned from here on by the UserQuery, which
        // releases it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, kind == 0 ? 0 : 1);
        if (kind != 0) {
            // A null userId is bound as SQL NULL instead of being passed to bindString.
            if (userId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, userId);
            }
        }
        // Kind 4 reads the user and the credentials in a transaction of its own.
        return CoroutinesRoom.execute(database, kind == 4, DBUtil.createCancellationSignal(), new UserQuery(this, query, kind), continuation);
    }

    /** Runs one of the single-value user updates (16 to 18): value as parameter 1, userId as 2. */
    private Object write(StatementAdapter statementAdapter, Object value, String userId, Continuation continuation) {
        // The statement is acquired inside the callable, so each run borrows the shared statement
        // only while it executes.
        return CoroutinesRoom.execute(database, true, () -> {
            SupportSQLiteStatement statement = statementAdapter.acquire();
            // A null value is bound as NULL, a Boolean as 1 or 0, and anything else is cast to
            // String. For example, setAskBeforeRemoveDocumentFlag(true, id) binds 1, then id.
            if (value == null) {
                statement.bindNull(1);
            } else if (value instanceof Boolean) {
                statement.bindLong(1, (Boolean) value ? 1 : 0);
            } else {
                statement.bindString(1, (String) value);
            }
            if (userId == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, userId);
            }
            // The count from executeUpdateDelete is discarded, so callers get Unit even when no
            // row matched the userId.
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // The transaction is ended before the statement is released, whether or not
                // execution threw.
                database.endTransaction();
                statementAdapter.release(statement);
            }
        }, continuation);
    }
}
