package app.credentials.db;

import androidx.room.o_2;

import com.syvoto.mobile.igsmart.db.entities.DocumentEntity;

import documents.DocumentHolder;

import java.util.concurrent.Callable;

/** Inserts (kind 0) or deletes (other kinds) a document inside a transaction. */
public final class DocumentCallable implements Callable {
   public final int kind;
   public final DocumentHolder owner;
   public final DocumentEntity entity;

   public DocumentCallable(DocumentHolder holder, DocumentEntity entity, int i) {
      this.kind = i;
      this.owner = holder;
      this.entity = entity;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         // Returns the row id from the insert adapter as a boxed Long.
         case 0: {
            DocumentHolder owner = this.owner;
            o_2 database = (o_2) owner.database;
            database.c();
            // j() runs in finally on every path, while o() is reached only when the insert returns
            // without throwing.
            try {
               long rowId = ((EntityInsertAdapter) owner.insertAdapter).g(entity);
               database.o();
               return rowId;
            } finally {
               database.j();
            }
         }
         // Any kind other than 0 deletes and returns the affected row count as an Integer.
         default: {
            DocumentHolder owner = this.owner;
            o_2 database = (o_2) owner.database;
            database.c();
            try {
               int count = ((DeleteAdapter) owner.deleteAdapter).e(entity);
               database.o();
               return count;
            } finally {
               database.j();
            }
         }
      }
   }
}
