/*
 * Runs one of two four-parameter update statements that CredentialDao shares, and returns the
 * number of changed rows. Type 0 uses serialQuery (CredentialDao.updateAuthData passes 0), and any
 * other type uses labelQuery (setUserInfo passes 1). The four strings are bound to positions 1 to
 * 4 in constructor order. The statement is executed in a transaction, and the shared statement is
 * then handed back. Because the statement is acquired and released inside call, one instance can
 * be called more than once.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class CountQuery implements Callable {
    public final CredentialDao dao;
    public final String param1;
    public final String param2;
    public final String param3;
    public final String param4;
    public final int queryType;

    /**
     * param1 to param4 bind to SQL positions 1 to 4. For updateAuthData these are accessToken,
     * refreshToken, authCodeVerifier and userId.
     */
    public CountQuery(CredentialDao credentialDao, String str, String str2, String str3, String str4, int type) {
        this.queryType = type;
        this.dao = credentialDao;
        this.param1 = str;
        this.param2 = str2;
        this.param3 = str3;
        this.param4 = str4;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Only 0 is checked explicitly, so any other value, not just 1, selects the labelQuery
        // branch.
        switch (this.queryType) {
            case 0:
                CredentialDao credentialDao = this.dao;
                SharedSQLiteStatement statement = credentialDao.serialQuery;
                // acquire hands out the DAO's shared statement, and it must go back through
                // release in the finally block below. That is why release runs even when binding
                // or execution throws.
                SupportSQLiteStatement stmt = statement.acquire();
                String str = this.param1;
                // A null parameter goes to bindNull rather than bindString, so each of the four
                // positions always gets a value before execution.
                if (str == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, str);
                }
                String str2 = this.param2;
                if (str2 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, str2);
                }
                String str3 = this.param3;
                if (str3 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, str3);
                }
                String str4 = this.param4;
                if (str4 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, str4);
                }
                RoomDatabase db = credentialDao.database;
                // The update runs in an explicit transaction. If executeUpdateDelete throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the change back.
                db.beginTransaction();
                try {
                    // The result is the count of changed rows, so 0 means no row matched the bound
                    // values.
                    Integer count = Integer.valueOf(stmt.executeUpdateDelete());
                    db.setTransactionSuccessful();
                    return count;
                } finally {
                    // The transaction is ended first and the statement released second, on both
                    // success and failure.
                    db.endTransaction();
                    statement.release(stmt);
                }
            // This branch mirrors case 0 step for step and differs only in using labelQuery.
            default:
                CredentialDao credentialDao2 = this.dao;
                SharedSQLiteStatement statement2 = credentialDao2.labelQuery;
                SupportSQLiteStatement stmt2 = statement2.acquire();
                String str5 = this.param1;
                if (str5 == null) {
                    stmt2.bindNull(1);
                } else {
                    stmt2.bindString(1, str5);
                }
                String str6 = this.param2;
                if (str6 == null) {
                    stmt2.bindNull(2);
                } else {
                    stmt2.bindString(2, str6);
                }
                String str7 = this.param3;
                if (str7 == null) {
                    stmt2.bindNull(3);
                } else {
                    stmt2.bindString(3, str7);
                }
                String str8 = this.param4;
                if (str8 == null) {
                    stmt2.bindNull(4);
                } else {
                    stmt2.bindString(4, str8);
                }
                RoomDatabase db2 = credentialDao2.database;
                db2.beginTransaction();
                try {
                    Integer count2 = Integer.valueOf(stmt2.executeUpdateDelete());
                    db2.setTransactionSuccessful();
                    return count2;
                } finally {
                    db2.endTransaction();
                    statement2.release(stmt2);
                }
        }
    }
}
