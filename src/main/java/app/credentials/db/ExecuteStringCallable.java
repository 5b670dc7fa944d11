/*
 * Runs one of three shared single-parameter statements of IgSmartDaoImpl, picked by kind, with the
 * stored string as its only argument. Kind 0 uses deleteByCredentialIdStatement, kind 1 uses
 * deleteByOwnerStatement, and any other value uses clearDefaultStatement. Each path acquires the
 * shared statement, binds parameter 1, executes it inside a database transaction, then ends the
 * transaction and releases the statement.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ExecuteStringCallable implements Callable {
    /**
     * 0, 1 and every other value select three different statements in call.
     */
    public final int kind;
    public final IgSmartDaoImpl dao;
    /**
     * Bound as parameter 1 in every branch, and null is allowed.
     */
    public final String argument;

    public ExecuteStringCallable(IgSmartDaoImpl dao, String argument, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                SharedSQLiteStatement sharedStatement = this.dao.deleteByCredentialIdStatement;
                // acquire hands out the statement Room keeps for this SQL. Each acquire is paired
                // with the release below so the next caller can reuse the statement.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                String argument = this.argument;
                // A null argument goes to parameter 1 through bindNull rather than bindString, so bindString is never
                // handed null.
                if (argument == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, argument);
                }
                RoomDatabase database = this.dao.database;
                // Unless setTransactionSuccessful is reached, endTransaction rolls the change
                // back, so an exception leaves the table as it was.
                database.beginTransaction();
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped, but the finally
                // block still runs endTransaction and releases the statement.
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    sharedStatement.release(statement);
                }
                // The value of executeUpdateDelete is discarded, and every kind returns the same Unit.INSTANCE.
                return Unit.INSTANCE;
            }
            // Kind 1 and the default branch repeat kind 0 step for step, so any change to the
            // binding or transaction handling must be made in all three branches.
            case 1: {
                IgSmartDaoImpl dao = this.dao;
                SharedSQLiteStatement sharedStatement = dao.deleteByOwnerStatement;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                String argument = this.argument;
                if (argument == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, argument);
                }
                RoomDatabase database = this.dao.database;
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    sharedStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            default: {
                SharedSQLiteStatement sharedStatement = this.dao.clearDefaultStatement;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                String argument = this.argument;
                if (argument == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, argument);
                }
                RoomDatabase database = this.dao.database;
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    sharedStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
