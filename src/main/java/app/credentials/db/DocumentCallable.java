/*
 * Wraps one document write in a Callable. The holder supplies the database and both adapters, and
 * the stored entity goes to the adapter picked by kind. Each branch begins a transaction and marks
 * it successful only after the adapter call returns. It then ends the transaction in finally, so a
 * write that throws is not committed.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;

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
         case 0: {
            DocumentHolder owner = this.owner;
            RoomDatabase database = (RoomDatabase) owner.database;
            database.beginTransaction();
            // endTransaction() runs in finally on every path, while setTransactionSuccessful() is reached only when the insert returns
            // without throwing.
            try {
               long rowId = ((EntityInsertAdapter) owner.insertAdapter).insertAndReturnId(entity);
               database.setTransactionSuccessful();
               return rowId;
            } finally {
               database.endTransaction();
            }
         }
         default: {
            DocumentHolder owner = this.owner;
            RoomDatabase database = (RoomDatabase) owner.database;
            database.beginTransaction();
            try {
               // A delete that throws skips setTransactionSuccessful and still passes through the
               // finally, so the transaction ends without being committed.
               int count = ((DeleteAdapter) owner.deleteAdapter).handle(entity);
               database.setTransactionSuccessful();
               return count;
            } finally {
               database.endTransaction();
            }
         }
      }
   }
}
