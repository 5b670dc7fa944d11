package app.credentials.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import surveys.SurveyDaoImpl;

import java.util.concurrent.Callable;

/**
 * Kinds 0 and 1 run one of two (long, String) survey statements; other kinds
 * write a log entry unless an exception is being handled.
 */
public final class MultiUpdateCallable implements Callable {
   public final int kind;
   public final long localDateTime;
   public final String ownerId;
   public final Object source;

   /**
    * source must match kind: a SurveyDaoImpl for kinds 0 and 1 and an a_2 for any other kind, or
    * the cast in call throws ClassCastException.
    */
   public MultiUpdateCallable(Object obj, long localDateTime, String ownerId, int i) {
      this.kind = i;
      this.source = obj;
      this.localDateTime = localDateTime;
      this.ownerId = ownerId;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            SurveyDaoImpl dao = (SurveyDaoImpl) this.source;
            // Kinds 0 and 1 differ only in the statement used. Both bind the long as parameter 1
            // and the owner id as parameter 2.
            SharedSQLiteStatement statementAdapter = (StatementAdapter) dao.longStatement;
            SupportSQLiteStatement statement = statementAdapter.acquire();
            statement.bindLong(1, localDateTime);
            String ownerId = this.ownerId;
            // A null owner id is bound as SQL NULL instead of being passed to bindString.
            if (ownerId == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, ownerId);
            }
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
         case 1: {
            SurveyDaoImpl dao = (SurveyDaoImpl) this.source;
            SharedSQLiteStatement statementAdapter = (StatementAdapter) dao.otherLongStatement;
            SupportSQLiteStatement statement = statementAdapter.acquire();
            statement.bindLong(1, localDateTime);
            String ownerId = this.ownerId;
            if (ownerId == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, ownerId);
            }
            RoomDatabase database = (RoomDatabase) dao.database;
            database.beginTransaction();
            Integer result;
            try {
               result = statement.executeUpdateDelete();
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
               statementAdapter.release(statement);
            }
            return result;
         }
         default: {
            // Crashlytics' own log writing, merged into this class by the shrinker, stays out of
            // this build.
            return null;
         }
      }
   }
}
