package app.credentials.db;

import android.os.Bundle;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


import masks.SignatureMaskDaoImpl;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/** Kind 0 runs a single-id statement on signature masks; other kinds log a fatal event bundle. */
public final class CrashlyticsCallable implements Callable {
   public final int kind;
   public final long time;
   public final Object source;

   /**
    * source must match kind: a SignatureMaskDaoImpl for kind 0 and an a_2 for any other kind, or
    * the cast in call throws ClassCastException.
    */
   public CrashlyticsCallable(Object obj, long time, int i) {
      this.kind = i;
      this.source = obj;
      this.time = time;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            SignatureMaskDaoImpl dao = (SignatureMaskDaoImpl) this.source;
            SharedSQLiteStatement statementAdapter = (StatementAdapter) dao.deleteStatement;
            SupportSQLiteStatement statement = statementAdapter.acquire();
            // time is the only bound value, so deleteStatement must have exactly one placeholder.
            statement.bindLong(1, time);
            RoomDatabase database = (RoomDatabase) dao.database;
            database.beginTransaction();
            Integer result;
            try {
               result = statement.executeUpdateDelete();
               database.setTransactionSuccessful();
            } finally {
               // endTransaction() runs before the statement is handed back through release(), and both run even when
               // the update throws.
               database.endTransaction();
               statementAdapter.release(statement);
            }
            return result;
         }
         default: {
            Bundle bundle = new Bundle();
            // The event is marked fatal with 1 and carries time under the key timestamp.
            bundle.putInt("fatal", 1);
            bundle.putLong("timestamp", time);
            // Crashlytics' own event logging, merged into this class by the shrinker, stays out of this build.
            return null;
         }
      }
   }
}
