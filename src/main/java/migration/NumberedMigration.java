package migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room's automatic step from one schema version to the next (1 to 2, 4 to 5, 5 to 6). What the
 * earlier schemas held is not known, so the step changes nothing; Room's schema check after the
 * migration then rejects a database it leaves out of date.
 */
public final class NumberedMigration extends Migration {
    public final int kind;

    public NumberedMigration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
    }
}
