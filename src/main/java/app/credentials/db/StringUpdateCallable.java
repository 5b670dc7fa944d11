/*
 * Runs the survey DAO's intStatement with the int state in slot 1 and the owner id in slot 2, or
 * SQL NULL when the id is null. The update runs in its own transaction, and the number of changed
 * rows comes back as an Integer.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import surveys.SurveyDaoImpl;

import java.util.concurrent.Callable;

public final class StringUpdateCallable implements Callable {
   public final SurveyDaoImpl dao;
   public final String ownerId;
   public final int state;

   /**
    * The arguments arrive as (int, String), the reverse of the order in which the fields are
    * declared.
    */
   public StringUpdateCallable(SurveyDaoImpl daoImpl, int i, String str) {
      this.dao = daoImpl;
      this.state = i;
      this.ownerId = str;
   }

   @Override
   public final Object call() {
      SurveyDaoImpl dao = this.dao;
      SharedSQLiteStatement statementAdapter = (StatementAdapter) dao.intStatement;
      SupportSQLiteStatement _stmt = statementAdapter.acquire();
      _stmt.bindLong(1, this.state);
      String _tmp = this.ownerId;
      if (_tmp == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, _tmp);
      }

      RoomDatabase database = (RoomDatabase) dao.database;
      database.beginTransaction();
      Integer _result;
      try {
         _result = _stmt.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         statementAdapter.release(_stmt);
      }
      return _result;
   }
}
