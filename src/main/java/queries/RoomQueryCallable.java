/*
 * Wraps one database call as a Callable, with the owner DAO, a kind that picks the call, and its
 * argument all fixed at construction. Kinds 2 and 4 insert the argument inside a transaction and
 * return its row id. Kind 3 reads a user with the documents it owns. Every other kind reads the
 * first row of the argument query as a ShowcaseEntity, or returns null. Reads close their cursor
 * and release the query when done, so a query passed in serves one call only.
 */
package queries;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.credentials.db.IgSmartDaoImpl;
import app.userdata.UserWithDocuments;

import appdata.AppDataAccess;

import com.syvoto.mobile.igsmart.db.entities.ShowcaseEntity;
import com.syvoto.mobile.igsmart.db.entities.UserEntity;

import documents.DocumentHolder;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * One call of the repositories, chosen by kind: 2 inserts a CredentialEntity (owner IgSmartDaoImpl),
 * 3 reads a UserWithDocuments (owner DocumentHolder), 4 inserts a ShowcaseEntity and 5 reads the
 * first ShowcaseEntity of a query (owner AppDataAccess). Inserts return the row id as a Long.
 */
public final class RoomQueryCallable implements Callable {
    /**
     * call casts owner to the DAO type its kind requires, so a mismatched pair fails with
     * ClassCastException.
     */
    public final Object owner;
    public final int kind;
    public final Object argument;

    public RoomQueryCallable(Object owner, int kind, Object argument) {
        this.owner = owner;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 2: {
                IgSmartDaoImpl dao = (IgSmartDaoImpl) this.owner;
                dao.database.beginTransaction();
                try {
                    long rowId = dao.__insertAdapterOfDocumentEntity.insertAndReturnId(this.argument);
                    // Marking success before endTransaction commits the insert; an exception from
                    // the adapter skips this line, and endTransaction then rolls back.
                    dao.database.setTransactionSuccessful();
                    return rowId;
                } finally {
                    dao.database.endTransaction();
                }
            }
            case 3:
                return readUserWithDocuments((DocumentHolder) this.owner, (RoomSQLiteQuery) this.argument);
            case 4: {
                AppDataAccess dao = (AppDataAccess) this.owner;
                dao.database.beginTransaction();
                try {
                    long rowId = dao.insertAdapter.insertAndReturnId(this.argument);
                    dao.database.setTransactionSuccessful();
                    return rowId;
                } finally {
                    dao.database.endTransaction();
                }
            }
            default: {
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                Cursor cursor = ((AppDataAccess) this.owner).database.query(query, null);
                try {
                    // An empty result gives null rather than an entity with default fields.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // Columns are found by name, so a query lacking one throws; canBeShown holds
                    // an integer, and any non-zero value reads as true.
                    ShowcaseEntity entity = new ShowcaseEntity(
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "tagName")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ownerId")),
                            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "canBeShown")) != 0);
                    entity.rowId = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
                    return entity;
                } finally {
                    // The query goes back to Room's shared pool here and must not be bound or run
                    // again.
                    cursor.close();
                    query.release();
                }
            }
        }
    }

    /** The first user row with the documents it owns (an empty list when none), or null. */
    private static UserWithDocuments readUserWithDocuments(DocumentHolder dao, RoomSQLiteQuery query) {
        RoomDatabase database = dao.database;
        // The transaction makes the user rows and their documents come from one consistent state
        // of the database.
        database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(database, query, true, null);
            try {
                int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                ArrayMap<String, ArrayList<com.syvoto.mobile.igsmart.db.entities.DocumentEntity>> documentsByOwner = new ArrayMap<>();
                while (cursor.moveToNext()) {
                    // The first pass keys a map by user id, with an empty list for each; duplicate
                    // ids collapse into one key.
                    documentsByOwner.put(cursor.getString(userIdIndex), new ArrayList<>());
                }
                cursor.moveToPosition(-1);
                // Fills every list with one IN query over all keys, and returns at once for an
                // empty map. Example: rows for users a and b give {a:[], b:[]}, and each document
                // owned by a lands in a's list.
                dao.loadDocumentsByOwners(documentsByOwner);
                UserWithDocuments result = null;
                // Only the first row becomes the result, so no rows gives null, and a user without
                // documents gets an empty list.
                if (cursor.moveToFirst()) {
                    UserEntity user = readUser(cursor);
                    result = new UserWithDocuments(user, documentsByOwner.get(user.userId));
                }
                database.setTransactionSuccessful();
                return result;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /** Maps the current row of a SELECT * FROM userentity; shared by the relation readers. */
    public static UserEntity readUser(Cursor cursor) {
        UserEntity user = new UserEntity(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "userId")));
        user.email = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "email"));
        user.firstName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "firstName"));
        user.lastName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "lastName"));
        user.profilePictureUri = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "profilePictureUri"));
        user.accessToken = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "accessToken"));
        user.refreshToken = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "refreshToken"));
        user.authCodeVerifier = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "authCodeVerifier"));
        // askBeforeRemovingDocument is stored as an integer, so 0 reads as false and any other
        // value as true.
        user.askBeforeRemovingDocument = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "askBeforeRemovingDocument")) != 0;
        user.selectedAppLanguage = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "selectedAppLanguage"));
        return user;
    }
}
