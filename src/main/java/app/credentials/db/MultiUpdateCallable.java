package app.credentials.db;

import androidx.room.o_2;
import androidx.room.s_2;

import com.google.firebase.crashlytics.internal.common.a_2;

import common.HandlerState;
import logs.LogStore;
import sqlite.BoundStatement;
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
            s_2 statementAdapter = (StatementAdapter) dao.longStatement;
            BoundStatement statement = statementAdapter.a();
            statement.bindLong(1, localDateTime);
            String ownerId = this.ownerId;
            // A null owner id is bound as SQL NULL instead of being passed to bindString.
            if (ownerId == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, ownerId);
            }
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
         case 1: {
            SurveyDaoImpl dao = (SurveyDaoImpl) this.source;
            s_2 statementAdapter = (StatementAdapter) dao.otherLongStatement;
            BoundStatement statement = statementAdapter.a();
            statement.bindLong(1, localDateTime);
            String ownerId = this.ownerId;
            if (ownerId == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, ownerId);
            }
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
         default: {
            a_2 controller = (a_2) this.source;
            HandlerState handlerState = controller.n;
            // Writes only when there is no handler state or its busy flag is false. Otherwise
            // nothing is written and null is still returned.
            if (handlerState == null || !handlerState.busy.get()) {
               LogStore logStore = (LogStore) controller.i.b;
               long timestamp = localDateTime;
               // In this kind the two fields pass to the log store as they are: ownerId first,
               // then the time value.
               logStore.write(this.ownerId, timestamp);
            }
            return null;
         }
      }
   }
}
