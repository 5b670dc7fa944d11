package app.credentials.db;

import androidx.room.o_2;
import androidx.room.s_2;

import sqlite.BoundStatement;
import surveys.SurveyDaoImpl;

import java.util.concurrent.Callable;

/**
 * Runs the survey int statement with state as parameter 1 and owner id as parameter 2, returning
 * the affected row count.
 */
public final class StringUpdateCallable implements Callable {
   public final SurveyDaoImpl dao;
   public final String ownerId;
   public final int state;

   public StringUpdateCallable(SurveyDaoImpl daoImpl, int i, String str) {
      this.dao = daoImpl;
      this.state = i;
      this.ownerId = str;
   }

   @Override
   public final Object call() {
      SurveyDaoImpl dao = this.dao;
      s_2 statementAdapter = (StatementAdapter) dao.intStatement;
      BoundStatement _stmt = statementAdapter.a();
      _stmt.bindLong(1, this.state);
      String _tmp = this.ownerId;
      // A null owner id is bound as SQL NULL instead of being passed to bindString.
      if (_tmp == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, _tmp);
      }

      o_2 database = (o_2) dao.database;
      database.c();
      Integer _result;
      try {
         _result = _stmt.executeUpdateDelete();
         database.o();
      } finally {
         database.j();
         statementAdapter.c(_stmt);
      }
      return _result;
   }
}
