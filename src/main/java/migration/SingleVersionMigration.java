package migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room's automatic step that kind names: 1 is 2 to 3, 2 is 6 to 7. Like NumberedMigration, it
 * changes nothing, since the earlier schemas are not known.
 */
public final class SingleVersionMigration extends Migration {
    public final int kind;

    public SingleVersionMigration(int kind) {
        super(kind == 1 ? 2 : 6, kind == 1 ? 3 : 7);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
    }
}
