package app.credentials.db;

import android.os.Bundle;

import androidx.room.o_2;
import androidx.room.s_2;

import com.google.firebase.crashlytics.internal.common.a_2;

import masks.SignatureMaskDaoImpl;
import sqlite.BoundStatement;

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
            s_2 statementAdapter = (StatementAdapter) dao.deleteStatement;
            BoundStatement statement = statementAdapter.a();
            // time is the only bound value, so deleteStatement must have exactly one placeholder.
            statement.bindLong(1, time);
            o_2 database = (o_2) dao.database;
            database.c();
            Integer result;
            try {
               result = statement.executeUpdateDelete();
               database.o();
            } finally {
               // j() runs before the statement is handed back through c(), and both run even when
               // the update throws.
               database.j();
               statementAdapter.c(statement);
            }
            return result;
         }
         default: {
            Bundle bundle = new Bundle();
            // The event is marked fatal with 1 and carries time under the key timestamp.
            bundle.putInt("fatal", 1);
            bundle.putLong("timestamp", time);
            ((a_2) this.source).k_3.q(bundle);
            return null;
         }
      }
   }
}
