/*
 * Reads and writes per-user survey rows in a Room database, each operation a suspend call run
 * through CoroutinesRoom. getUserSurveyData reads the user row and passes its userId keys to
 * loadSurveyDataByOwners, which fills an ArrayMap with the matching SurveyDataEntity rows and
 * splits oversized key sets into batches. setCanShowSurveyDialog acquires its shared statement,
 * binds it, runs it and releases it. The three counter and date updates instead hand this DAO to
 * callables. Inserts go through insertAdapter inside their own transaction.
 */
package surveys;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.credentials.db.InsertAdapter;
import app.credentials.db.MultiUpdateCallable;
import app.credentials.db.StatementAdapter;
import app.credentials.db.StringUpdateCallable;
import app.userdata.UserWithSurveyData;

import com.syvoto.mobile.igsmart.db.IgSmartDatabase;
import com.syvoto.mobile.igsmart.db.entities.SurveyDataEntity;
import com.syvoto.mobile.igsmart.db.entities.UserEntity;

import dao.SurveyDataDao;

import queries.RoomQueryCallable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The survey table's DAO. Each statement is built once and shared by every call: 8 sets
 * canShowSurveyDialog, 9 completedSignaturesCount, 10 remindMeLaterCount and 11
 * surveyReminderLastDateShown, each for one ownerId.
 */
public final class SurveyDaoImpl implements SurveyDataDao {
    /**
     * Room database that every query and transaction below runs on; the constructor receives it
     * typed as the app's own database.
     */
    public final RoomDatabase database;
    /**
     * Writes SurveyDataEntity rows for insertUserSurveyData; the number passed at construction
     * selects its statement.
     */
    public final InsertAdapter insertAdapter;
    /**
     * Acquired and released around each use in setCanShowSurveyDialog, so all calls share one
     * prepared statement.
     */
    public final StatementAdapter canShowStatement;
    public final StatementAdapter intStatement;
    public final StatementAdapter longStatement;
    public final StatementAdapter otherLongStatement;

    /**
     * Builds every statement adapter once, from the same database; later calls reuse them rather
     * than preparing statements again.
     */
    public SurveyDaoImpl(IgSmartDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database, 3);
        this.canShowStatement = new StatementAdapter(database, 8);
        this.intStatement = new StatementAdapter(database, 9);
        this.longStatement = new StatementAdapter(database, 10);
        this.otherLongStatement = new StatementAdapter(database, 11);
    }

    @Override
    public final Object getUserSurveyData(String userId, Continuation<? super UserWithSurveyData> continuation) {
        // One bind argument. If userId is null, NULL is bound, and since SQL's = never matches
        // NULL, no user row is found and the result is null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM userentity WHERE userId = ?", 1);
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        // The user row and its survey row are read in one transaction.
        return CoroutinesRoom.execute(database, true, DBUtil.createCancellationSignal(), () -> {
            database.beginTransaction();
            try {
                Cursor cursor = DBUtil.query(database, query, true, null);
                try {
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    ArrayMap<String, SurveyDataEntity> surveyByOwner = new ArrayMap<>();
                    // First pass: every returned userId becomes a key with a null value, which
                    // loadSurveyDataByOwners then fills in.
                    while (cursor.moveToNext()) {
                        surveyByOwner.put(cursor.getString(userIdIndex), null);
                    }
                    // Rewinds the cursor after the key pass so its rows can be read again.
                    cursor.moveToPosition(-1);
                    loadSurveyDataByOwners(surveyByOwner);
                    UserWithSurveyData result = null;
                    // Only the first user row becomes the result. An empty cursor leaves the
                    // result null, and a user with no survey row is paired with null.
                    if (cursor.moveToFirst()) {
                        UserEntity user = RoomQueryCallable.readUser(cursor);
                        result = new UserWithSurveyData(user, surveyByOwner.get(user.userId));
                    }
                    // Marked successful only after all reads finish; if anything throws,
                    // endTransaction in the outer finally ends it without success.
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    // Runs whether or not the reads succeeded; release hands the pooled
                    // RoomSQLiteQuery back for reuse.
                    cursor.close();
                    query.release();
                }
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }

    /** Puts under each ownerId key the survey row of that owner; keys with none keep null. */
    public final void loadSurveyDataByOwners(ArrayMap<String, SurveyDataEntity> map) {
        // An empty map returns at once, with no query.
        if (map.isEmpty()) {
            return;
        }
        // Above Room's limit on bind arguments per statement, the keys are split into smaller
        // batches and each batch goes through this method again, so every query stays under the
        // limit.
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchArrayMap(map, false, batch -> {
                loadSurveyDataByOwners(batch);
                return Unit.INSTANCE;
            });
            return;
        }
        StringBuilder sql = StringUtil.newStringBuilder();
        // Column order here fixes the cursor indices read below: 0 ownerId, 1
        // completedSignaturesCount, 2 canShowSurveyDialog, 3 remindMeLaterCount, 4
        // surveyReminderLastDateShown, 5 id.
        sql.append("SELECT `ownerId`,`completedSignaturesCount`,`canShowSurveyDialog`,`remindMeLaterCount`,`surveyReminderLastDateShown`,`id` FROM `SurveyDataEntity` WHERE `ownerId` IN (");
        // One placeholder per key; for three keys the statement ends in IN (?,?,?).
        StringUtil.appendPlaceholders(sql, map.size());
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), map.size());
        int argIndex = 1;
        // Arguments are 1-based and bound in the map's key order. A null key is bound as NULL,
        // which the IN test never matches.
        for (String owner : map.keySet()) {
            if (owner == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, owner);
            }
            argIndex++;
        }
        Cursor cursor = this.database.query(query, null);
        try {
            while (cursor.moveToNext()) {
                String owner = cursor.getString(0);
                // Rows whose owner is not a key are skipped. If two rows share an owner, the one
                // read later replaces the earlier.
                if (map.containsKey(owner)) {
                    // The flag is stored as an integer, so 0 reads as false and any other value,
                    // such as 1, as true. A NULL last-date column becomes null rather than 0.
                    SurveyDataEntity entity = new SurveyDataEntity(owner, cursor.getInt(1), cursor.getInt(2) != 0, cursor.getLong(3), cursor.isNull(4) ? null : cursor.getLong(4));
                    entity.rowId = cursor.getLong(5);
                    map.put(owner, entity);
                }
            }
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final Object setCanShowSurveyDialog(String userId, boolean canShow, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            SupportSQLiteStatement statement = canShowStatement.acquire();
            // Argument 1 is the flag as 1 or 0, argument 2 the owner, or NULL when userId is null.
            statement.bindLong(1, canShow ? 1 : 0);
            if (userId == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, userId);
            }
            database.beginTransaction();
            try {
                // executeUpdateDelete returns how many rows the update changed, 0 when no row
                // matched.
                Integer result = statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return result;
            } finally {
                // The statement goes back to its adapter only after the transaction ends, also
                // when the update throws.
                database.endTransaction();
                canShowStatement.release(statement);
            }
        }, continuation);
    }

    @Override
    public final Object incrementSurveyRemindMeLaterCount(String userId, long count, Continuation<? super Integer> continuation) {
        // The same callable type serves updateSurveyDialogLastDateShown. The last argument, 0 here
        // and 1 there, is the only difference between the two calls besides the value passed.
        return CoroutinesRoom.execute(database, true, new MultiUpdateCallable(this, count, userId, 0), continuation);
    }

    @Override
    public final Object incrementCompletedSignaturesCount(String userId, int count, Continuation<? super Integer> continuation) {
        // Runs with inTransaction set, like every write in this class.
        return CoroutinesRoom.execute(database, true, new StringUpdateCallable(this, count, userId), continuation);
    }

    @Override
    public final Object updateSurveyDialogLastDateShown(String userId, long date, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new MultiUpdateCallable(this, date, userId, 1), continuation);
    }

    @Override
    public final Object insertUserSurveyData(SurveyDataEntity surveyData, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            database.beginTransaction();
            try {
                // The transaction commits only if insert returns; if it throws, endTransaction
                // ends the transaction without marking it successful.
                insertAdapter.insert(surveyData);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }
}
