/*
 * Reads a user's selected signature mask as a suspend call, with the adapters and statements for
 * the table's writes built once in the constructor. The selection query runs through Room's
 * coroutine support outside a transaction. It is handed, with this DAO, to a callable that maps
 * the row.
 */
package masks;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.credentials.db.DeleteAdapter;
import app.credentials.db.InsertAdapter;
import app.credentials.db.SignatureMaskDao;
import app.credentials.db.SignatureMaskQueryCallable;
import app.credentials.db.StatementAdapter;

import com.syvoto.mobile.igsmart.db.IgSmartDatabase;
import com.syvoto.mobile.igsmart.db.entities.SignatureMaskEntity;

import kotlin.coroutines.Continuation;

/**
 * The signature mask table's DAO. The number passed to each adapter or statement selects the SQL
 * it carries.
 */
public final class SignatureMaskDaoImpl implements SignatureMaskDao {
    public final RoomDatabase database;
    public final InsertAdapter insertAdapter;
    public final DeleteAdapter deleteAdapter;
    public final StatementAdapter deleteStatement;
    public final StatementAdapter selectionStatement;

    public SignatureMaskDaoImpl(IgSmartDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database, 2);
        // Kind 3 updates the whole row by id.
        this.deleteAdapter = new DeleteAdapter(database, 3);
        this.deleteStatement = new StatementAdapter(database, 6);
        this.selectionStatement = new StatementAdapter(database, 7);
    }

    @Override
    public final Object getDefaultMask(String userId, Continuation<? super SignatureMaskEntity> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM signaturemaskentity WHERE userId = ? AND isSelected = 1 LIMIT 1", 1);
        // SQL treats = NULL as unknown, so a null userId binds NULL, matches no row and gives the
        // callable an empty result.
        if (userId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userId);
        }
        // The cancellation signal lets the running query stop when the calling coroutine is
        // cancelled; false means no transaction wraps this read.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new SignatureMaskQueryCallable(this, query, 0), continuation);
    }
}
