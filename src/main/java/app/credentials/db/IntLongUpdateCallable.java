/*
 * Runs the DAO's selectionStatement once, with an int in slot 1 and a long in slot 2, inside a
 * transaction, and returns the changed-row count as an Integer. The statement is acquired before
 * the transaction begins and released only after it ends, in finally.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import masks.SignatureMaskDaoImpl;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class IntLongUpdateCallable implements Callable {
   public final SignatureMaskDaoImpl dao;
   public final int authenticationRequiredStatus;
   public final long maskId;

   public IntLongUpdateCallable(SignatureMaskDaoImpl daoImpl, int i, long j) {
      this.dao = daoImpl;
      this.authenticationRequiredStatus = i;
      this.maskId = j;
   }

   @Override
   public final Object call() {
      SignatureMaskDaoImpl dao = this.dao;
      SharedSQLiteStatement statementAdapter = (StatementAdapter) dao.selectionStatement;
      SupportSQLiteStatement statement = statementAdapter.acquire();
      // The int is widened to a long. The binding order must match the placeholders: the status
      // comes first and the mask id second.
      statement.bindLong(1, authenticationRequiredStatus);
      statement.bindLong(2, maskId);
      RoomDatabase database = (RoomDatabase) dao.database;
      database.beginTransaction();
      Integer result;
      try {
         // When no row has the given id, the returned count is 0.
         result = statement.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         statementAdapter.release(statement);
      }
      return result;
   }
}
