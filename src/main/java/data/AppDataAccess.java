package data;

import android.content.Context;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The two hand-written migrations DatabaseRepository adds to the builder (3 to 4 and 7 to 8). What
 * they moved is not known, so they change nothing; Room's schema check after migrating rejects a
 * database they leave out of date.
 */
public final class AppDataAccess {
    public final Context context;
    public final Migration firstMigration = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
        }
    };
    public final Migration secondMigration = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
        }
    };

    public AppDataAccess(Context context) {
        this.context = context;
    }
}
