/*
 * Executes one bound RoomSQLiteQuery for CredentialDao.read and maps the cursor according to
 * queryType. Type 0 builds a UserEntity from the first row. Type 1 gives a Boolean, and types 2
 * and 3 give a String from the first column. Any other type, which is 4 from
 * getUserWithCredentials, reads the user inside a transaction and attaches that user's credentials
 * through CredentialDao.loadCredentialsByOwners. Every branch closes its cursor and releases the
 * query in a finally block, so the query must not be reused once call returns.
 */
package app.credentials.db;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.userdata.UserWithCredentials;

import com.syvoto.mobile.igsmart.db.IgSmartDatabase;
import com.syvoto.mobile.igsmart.db.entities.UserEntity;


import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UserQuery implements Callable {
    public final CredentialDao dao;
    public final RoomSQLiteQuery query;
    public final int queryType;

    /**
     * The query arrives already bound, and this object takes over releasing it.
     */
    public UserQuery(CredentialDao credentialDao, RoomSQLiteQuery roomQuery, int type) {
        this.queryType = type;
        this.dao = credentialDao;
        this.query = roomQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The type numbers match the kind values that CredentialDao.read passes in.
        switch (this.queryType) {
            case 0:
                RoomDatabase db = this.dao.database;
                // The query runs with no cancellation signal here, even though read also passes
                // one to CoroutinesRoom.execute.
                Cursor cursor = db.query(this.query, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter. A missing column throws before any row is read.
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
                    int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
                    int pictureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profilePictureUri");
                    int accessTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessToken");
                    int refreshTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refreshToken");
                    int verifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authCodeVerifier");
                    int askIndex = CursorUtil.getColumnIndexOrThrow(cursor, "askBeforeRemovingDocument");
                    int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedAppLanguage");
                    UserEntity userEntity = null;
                    String language = null;
                    // Only the first row is mapped. When there are no rows the result stays null.
                    if (cursor.moveToFirst()) {
                        String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        UserEntity user = new UserEntity(userId);
                        user.email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                        user.firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                        user.lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
                        user.profilePictureUri = cursor.isNull(pictureIndex) ? null : cursor.getString(pictureIndex);
                        user.accessToken = cursor.isNull(accessTokenIndex) ? null : cursor.getString(accessTokenIndex);
                        user.refreshToken = cursor.isNull(refreshTokenIndex) ? null : cursor.getString(refreshTokenIndex);
                        user.authCodeVerifier = cursor.isNull(verifierIndex) ? null : cursor.getString(verifierIndex);
                        // A NULL or 0 value reads as false.
                        user.askBeforeRemovingDocument = cursor.getInt(askIndex) != 0;
                        // language keeps its initial null when the column is NULL.
                        if (!cursor.isNull(languageIndex)) {
                            language = cursor.getString(languageIndex);
                        }
                        user.selectedAppLanguage = language;
                        userEntity = user;
                    }
                    return userEntity;
                } finally {
                    // The query is released even when mapping throws, because this runs in a
                    // finally block.
                    cursor.close();
                    this.query.release();
                }
            case 1:
                RoomDatabase db2 = this.dao.database;
                Cursor cursor2 = db2.query(this.query, null);
                try {
                    // The result stays null when there is no row or the value is NULL. Otherwise 0
                    // maps to false and 1 or 2 maps to true.
                    Boolean result = null;
                    if (cursor2.moveToFirst()) {
                        Integer number = cursor2.isNull(0) ? null : Integer.valueOf(cursor2.getInt(0));
                        if (number != null) {
                            result = Boolean.valueOf(number.intValue() != 0);
                        }
                    }
                    return result;
                } finally {
                    cursor2.close();
                    this.query.release();
                }
            case 2:
                RoomDatabase db3 = this.dao.database;
                Cursor cursor3 = db3.query(this.query, null);
                try {
                    String value = null;
                    // The string is read only when a first row exists and its value is not NULL.
                    // Otherwise null is returned.
                    if (cursor3.moveToFirst() && !cursor3.isNull(0)) {
                        value = cursor3.getString(0);
                    }
                    return value;
                } finally {
                    cursor3.close();
                    this.query.release();
                }
            // This case is identical to case 2; only the query differs.
            case 3:
                RoomDatabase db4 = this.dao.database;
                Cursor cursor4 = db4.query(this.query, null);
                try {
                    String value2 = null;
                    if (cursor4.moveToFirst() && !cursor4.isNull(0)) {
                        value2 = cursor4.getString(0);
                    }
                    return value2;
                } finally {
                    cursor4.close();
                    this.query.release();
                }
            // This branch is reached for every type above 3, and in practice for kind 4.
            default:
                CredentialDao credentialDao = this.dao;
                RoomDatabase db5 = credentialDao.database;
                // The user row and the credential rows are read inside one transaction, so both
                // see the same data. The outer finally ends the transaction after the inner
                // finally has closed the cursor and released the query.
                db5.beginTransaction();
                try {
                    Cursor cursor5 = DBUtil.query(db5, this.query, true, null);
                    try {
                        int userIdIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "userId");
                        int emailIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "email");
                        int firstNameIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "firstName");
                        int lastNameIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "lastName");
                        int pictureIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "profilePictureUri");
                        int accessTokenIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "accessToken");
                        int refreshTokenIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "refreshToken");
                        int verifierIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "authCodeVerifier");
                        int askIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "askBeforeRemovingDocument");
                        int languageIndex2 = CursorUtil.getColumnIndexOrThrow(cursor5, "selectedAppLanguage");
                        // Collect the user ids first so their credentials can be loaded in one pass
                        ArrayMap credentialsByOwner = new ArrayMap(0);
                        while (cursor5.moveToNext()) {
                            // If a user id appears more than once, it gets only one list, because
                            // an existing entry is kept.
                            String ownerId = cursor5.getString(userIdIndex2);
                            if (((ArrayList) credentialsByOwner.get(ownerId)) == null) {
                                credentialsByOwner.put(ownerId, new ArrayList());
                            }
                        }
                        // Rewinds the cursor after the key-collecting pass so it can be read
                        // again.
                        cursor5.moveToPosition(-1);
                        // This must run before the lookup below, or the attached list would still
                        // be empty.
                        credentialDao.loadCredentialsByOwners(credentialsByOwner);
                        UserWithCredentials userWithCredentials = null;
                        // Only the first user row becomes the result, which matches the single
                        // userId that read binds.
                        if (cursor5.moveToFirst()) {
                            String userId2 = cursor5.isNull(userIdIndex2) ? null : cursor5.getString(userIdIndex2);
                            UserEntity user2 = new UserEntity(userId2);
                            user2.email = cursor5.isNull(emailIndex2) ? null : cursor5.getString(emailIndex2);
                            user2.firstName = cursor5.isNull(firstNameIndex2) ? null : cursor5.getString(firstNameIndex2);
                            user2.lastName = cursor5.isNull(lastNameIndex2) ? null : cursor5.getString(lastNameIndex2);
                            user2.profilePictureUri = cursor5.isNull(pictureIndex2) ? null : cursor5.getString(pictureIndex2);
                            user2.accessToken = cursor5.isNull(accessTokenIndex2) ? null : cursor5.getString(accessTokenIndex2);
                            user2.refreshToken = cursor5.isNull(refreshTokenIndex2) ? null : cursor5.getString(refreshTokenIndex2);
                            user2.authCodeVerifier = cursor5.isNull(verifierIndex2) ? null : cursor5.getString(verifierIndex2);
                            user2.askBeforeRemovingDocument = cursor5.getInt(askIndex2) != 0;
                            user2.selectedAppLanguage = cursor5.isNull(languageIndex2) ? null : cursor5.getString(languageIndex2);
                            // A user with no credential rows still gets an empty list here, never
                            // null.
                            ArrayList arrayList = (ArrayList) credentialsByOwner.get(cursor5.getString(userIdIndex2));
                            if (arrayList == null) {
                                arrayList = new ArrayList();
                            }
                            userWithCredentials = new UserWithCredentials(user2, arrayList);
                        }
                        // Reached only after mapping succeeds. An IllegalStateException from
                        // loadCredentialsByOwners skips this, and the transaction then ends
                        // unsuccessful.
                        db5.setTransactionSuccessful();
                        return userWithCredentials;
                    } finally {
                        cursor5.close();
                        this.query.release();
                    }
                } finally {
                    db5.endTransaction();
                }
        }
    }
}
