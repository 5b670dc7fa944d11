/*
 * Wraps one signature-mask write in a Callable. The DAO supplies the database plus an insert
 * adapter and a delete adapter, and the entity goes to one of them by kind. Both branches begin a
 * transaction, call the adapter, mark the transaction successful and end it in finally, so a
 * failed write is not committed. Kind 0 returns the new row id as a boxed Long, and other kinds
 * return the delete adapter's int result.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;

import com.syvoto.mobile.igsmart.db.entities.SignatureMaskEntity;

import masks.SignatureMaskDaoImpl;

import java.util.concurrent.Callable;

/** Inserts (kind 0) or deletes (other kinds) a signature mask inside a transaction. */
public final class SignatureMaskCallable implements Callable {
   public final int kind;
   public final SignatureMaskDaoImpl dao;
   public final SignatureMaskEntity entity;

   public SignatureMaskCallable(SignatureMaskDaoImpl daoImpl, SignatureMaskEntity entity, int i) {
      this.kind = i;
      this.dao = daoImpl;
      this.entity = entity;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            SignatureMaskDaoImpl dao = this.dao;
            RoomDatabase database = (RoomDatabase) dao.database;
            database.beginTransaction();
            // endTransaction() runs in finally on every path, while setTransactionSuccessful() is reached only when the adapter call
            // returns without throwing.
            try {
               long rowId = ((InsertAdapter) dao.insertAdapter).insertAndReturnId(entity);
               database.setTransactionSuccessful();
               return rowId;
            } finally {
               database.endTransaction();
            }
         }
         default: {
            SignatureMaskDaoImpl dao = this.dao;
            RoomDatabase database = (RoomDatabase) dao.database;
            database.beginTransaction();
            try {
               // If the delete throws, setTransactionSuccessful is skipped, yet the finally still
               // ends the transaction.
               int count = ((DeleteAdapter) dao.deleteAdapter).handle(entity);
               database.setTransactionSuccessful();
               return count;
            } finally {
               database.endTransaction();
            }
         }
      }
   }
}
