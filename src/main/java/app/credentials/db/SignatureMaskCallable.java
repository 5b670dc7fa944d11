package app.credentials.db;

import androidx.room.o_2;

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
         // Returns the row id from MaskInsertAdapter as a boxed Long.
         case 0: {
            SignatureMaskDaoImpl dao = this.dao;
            o_2 database = (o_2) dao.database;
            database.c();
            // j() runs in finally on every path, while o() is reached only when the adapter call
            // returns without throwing.
            try {
               long rowId = ((MaskInsertAdapter) dao.insertAdapter).g(entity);
               database.o();
               return rowId;
            } finally {
               database.j();
            }
         }
         // Any kind other than 0 deletes and returns the affected row count as an Integer.
         default: {
            SignatureMaskDaoImpl dao = this.dao;
            o_2 database = (o_2) dao.database;
            database.c();
            try {
               int count = ((DeleteAdapter) dao.deleteAdapter).e(entity);
               database.o();
               return count;
            } finally {
               database.j();
            }
         }
      }
   }
}
