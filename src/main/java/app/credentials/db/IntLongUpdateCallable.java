package app.credentials.db;

import androidx.room.o_2;
import androidx.room.s_2;

import masks.SignatureMaskDaoImpl;
import sqlite.BoundStatement;

import java.util.concurrent.Callable;

/**
 * Runs the dao's selection statement with an int as parameter 1 and a mask id as parameter 2,
 * returning the affected row count.
 */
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
      s_2 statementAdapter = (StatementAdapter) dao.selectionStatement;
      BoundStatement statement = statementAdapter.a();
      // The int is widened to long for binding, and the bind order must match the statement's
      // placeholders.
      statement.bindLong(1, authenticationRequiredStatus);
      statement.bindLong(2, maskId);
      o_2 database = (o_2) dao.database;
      database.c();
      Integer result;
      try {
         result = statement.executeUpdateDelete();
         database.o();
      } finally {
         database.j();
         statementAdapter.c(statement);
      }
      return result;
   }
}
