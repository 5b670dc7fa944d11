/*
 * Binds one string to a credential DAO statement, ownerQuery for kind 0 and selectAllQuery
 * otherwise, and runs it as an update or delete inside a transaction. Both branches acquire the
 * statement before the transaction begins, end the transaction in finally, and release the
 * statement after that. Kind 0 drops the row count and returns Unit.INSTANCE, while other kinds
 * return the count as an Integer.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/** Runs a statement bound to one string; kind 0 returns no value, other kinds the row count. */
public final class StringDeleteCallable implements Callable {
   public final int kind;
   public final String ownerId;
   public final CredentialDao owner;

   public StringDeleteCallable(CredentialDao dao, String ownerId, int i) {
      this.kind = i;
      this.owner = dao;
      this.ownerId = ownerId;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            CredentialDao owner = this.owner;
            SharedSQLiteStatement statementAdapter = owner.ownerQuery;
            SupportSQLiteStatement _stmt = statementAdapter.acquire();
            String ownerId = this.ownerId;
            // A null ownerId goes through bindNull, so the placeholder receives SQL NULL rather
            // than a string.
            if (ownerId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, ownerId);
            }
            RoomDatabase database = owner.database;
            database.beginTransaction();
            try {
               _stmt.executeUpdateDelete();
               database.setTransactionSuccessful();
            } finally {
               // endTransaction() runs before the statement is handed back through release(), and both run even when
               // the update throws.
               database.endTransaction();
               statementAdapter.release(_stmt);
            }
            // Returns Kotlin's Unit singleton in place of the row count, which executeUpdateDelete
            // computed and this branch discards.
            return Unit.INSTANCE;
         }
         default: {
            CredentialDao owner = this.owner;
            SharedSQLiteStatement statementAdapter = owner.selectAllQuery;
            SupportSQLiteStatement _stmt = statementAdapter.acquire();
            String ownerId = this.ownerId;
            if (ownerId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, ownerId);
            }
            RoomDatabase database = owner.database;
            database.beginTransaction();
            Integer result;
            try {
               // The binding and transaction steps match kind 0, but here the affected row count
               // is kept; it is 0 when nothing matched.
               result = _stmt.executeUpdateDelete();
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
               statementAdapter.release(_stmt);
            }
            return result;
         }
      }
   }
}
