/*
 * Runs one of two shared statements that take a boolean and two strings, inside a database
 * transaction. The constructor taking an IgSmartDaoImpl sets kind 0, always binds true and uses
 * setDefaultStatement. The constructor taking an AppDataAccess sets kind 1, binds the enabled
 * value passed in and uses updateFlagStatement.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import appdata.AppDataAccess;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateFlagCallable implements Callable {
    /**
     * Set only by the constructors, to 0 or 1. call treats any value other than 0 as the
     * AppDataAccess path.
     */
    public final int kind;
    /**
     * Held as DocumentDao2 and cast back in call: to IgSmartDaoImpl for kind 0 and to
     * AppDataAccess otherwise, matching the constructor that set kind.
     */
    public final DocumentDao2 dao;
    public final boolean enabled;
    public final String credentialId;
    public final String value;

    public UpdateFlagCallable(AppDataAccess dao, boolean enabled, String credentialId, String value) {
        this.kind = 1;
        this.dao = dao;
        this.enabled = enabled;
        this.credentialId = credentialId;
        this.value = value;
    }

    public UpdateFlagCallable(IgSmartDaoImpl dao, String credentialId, String value) {
        this.kind = 0;
        this.dao = dao;
        // enabled is fixed to true, so kind 0 always binds 1 as parameter 1.
        this.enabled = true;
        this.credentialId = credentialId;
        this.value = value;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                SharedSQLiteStatement sharedStatement = ((IgSmartDaoImpl) this.dao).setDefaultStatement;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // The boolean binds as 1 or 0. credentialId and value follow as parameters 2 and
                // 3, through bindNull when null.
                statement.bindLong(1, enabled ? 1 : 0);
                if (this.credentialId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, this.credentialId);
                }
                if (this.value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, this.value);
                }
                RoomDatabase database = ((IgSmartDaoImpl) this.dao).database;
                database.beginTransaction();
                try {
                    // If this throws, the transaction ends without being marked successful and the
                    // statement is still released.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    sharedStatement.release(statement);
                }
                // Kind 0 discards the result of executeUpdateDelete, while the default branch returns it.
                return Unit.INSTANCE;
            }
            default: {
                // The AppDataAccess statement is acquired and released the same way as in kind 0.
                SharedSQLiteStatement sharedStatement = (StatementAdapter) ((AppDataAccess) this.dao).updateFlagStatement;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindLong(1, enabled ? 1 : 0);
                if (this.credentialId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, this.credentialId);
                }
                if (this.value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, this.value);
                }
                RoomDatabase database = (RoomDatabase) ((AppDataAccess) this.dao).database;
                database.beginTransaction();
                Integer result;
                try {
                    // The row count from executeUpdateDelete is boxed and returned after
                    // setTransactionSuccessful, for example 1 when one row changed.
                    result = statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                    sharedStatement.release(statement);
                }
            }
        }
    }
}
