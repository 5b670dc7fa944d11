/*
 * Runs one write for an AppDataAccess on its Room database, inside a transaction of its own.
 * Operation type 0 inserts the entity and returns the new row id as a Long. Any other type passes
 * the entity to the delete adapter's handle and returns the resulting int as an Integer.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;

import appdata.AppDataAccess;

import com.syvoto.mobile.igsmart.db.entities.AppDataEntity;

import java.util.concurrent.Callable;

public final class AppDataWriteCallable implements Callable {
    public final AppDataAccess owner;
    public final AppDataEntity entity;
    public final int operationType;

    public AppDataWriteCallable(AppDataAccess appDataAccess, AppDataEntity appDataEntity, int type) {
        this.operationType = type;
        this.owner = appDataAccess;
        this.entity = appDataEntity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AppDataAccess appDataAccess = this.owner;
        switch (this.operationType) {
            case 0:
                RoomDatabase db = (RoomDatabase) appDataAccess.database;
                // setTransactionSuccessful is reached only if the adapter call returns without
                // throwing, so a failed insert is rolled back when endTransaction runs in the
                // finally block.
                db.beginTransaction();
                try {
                    long id = ((InsertAdapter) appDataAccess.insertAdapter).insertAndReturnId(this.entity);
                    db.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    db.endTransaction();
                }
            default:
                // This branch runs for every operation type other than 0, not only for 1.
                RoomDatabase db2 = (RoomDatabase) appDataAccess.database;
                db2.beginTransaction();
                try {
                    int changed = ((DeleteAdapter) appDataAccess.deleteAdapter).handle(this.entity);
                    db2.setTransactionSuccessful();
                    return Integer.valueOf(changed);
                } finally {
                    db2.endTransaction();
                }
        }
    }
}
