package app.credentials.db;

import androidx.room.o_2;
import androidx.room.s_2;

import shared.EmptyResult;
import sqlite.BoundStatement;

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
         // The affected row count is discarded, so callers of kind 0 cannot tell whether any row
         // matched.
         case 0: {
            CredentialDao owner = this.owner;
            s_2 statementAdapter = owner.ownerQuery;
            BoundStatement _stmt = statementAdapter.a();
            String ownerId = this.ownerId;
            // A null owner id is bound as SQL NULL instead of being passed to bindString.
            if (ownerId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, ownerId);
            }
            o_2 database = owner.database;
            database.c();
            try {
               _stmt.executeUpdateDelete();
               database.o();
            } finally {
               // j() runs before the statement is handed back through c(), and both run even when
               // the update throws.
               database.j();
               statementAdapter.c(_stmt);
            }
            return EmptyResult.INSTANCE;
         }
         // Any other kind runs selectAllQuery with the same single binding and returns the
         // affected row count as an Integer.
         default: {
            CredentialDao owner = this.owner;
            s_2 statementAdapter = owner.selectAllQuery;
            BoundStatement _stmt = statementAdapter.a();
            String ownerId = this.ownerId;
            if (ownerId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, ownerId);
            }
            o_2 database = owner.database;
            database.c();
            Integer result;
            try {
               result = _stmt.executeUpdateDelete();
               database.o();
            } finally {
               database.j();
               statementAdapter.c(_stmt);
            }
            return result;
         }
      }
   }
}
