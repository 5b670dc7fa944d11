package documents;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import app.credentials.db.DeleteAdapter;
import app.credentials.db.DocumentDao;
import app.credentials.db.EntityInsertAdapter;

import com.syvoto.mobile.igsmart.db.entities.DocumentEntity;

import converters.PinConverter;

import java.util.ArrayList;
import java.util.Date;

import kotlin.Unit;

/**
 * The document table's DAO. IgSmartDatabase_Impl sets every field before handing it out; the
 * repository runs the inserts, deletes and the user query through the callables.
 */
public final class DocumentHolder implements DocumentDao {
    public RoomDatabase database;
    public EntityInsertAdapter insertAdapter;
    public DeleteAdapter deleteAdapter;
    public PinConverter pinConverter;

    /**
     * Appends to the list stored under each ownerId key the documents of that owner; Room's
     * relation loader for UserWithDocuments. Large maps are loaded in batches of 999 owners.
     */
    public final void loadDocumentsByOwners(ArrayMap<String, ArrayList<DocumentEntity>> map) {
        if (map.isEmpty()) {
            return;
        }
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchArrayMap(map, false, batch -> {
                loadDocumentsByOwners(batch);
                return Unit.INSTANCE;
            });
            return;
        }
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT `ownerId`,`uri`,`name`,`signDate`,`signCredentialId`,`id` FROM `DocumentEntity` WHERE `ownerId` IN (");
        StringUtil.appendPlaceholders(sql, map.size());
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), map.size());
        int argIndex = 1;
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
            int ownerIndex = CursorUtil.getColumnIndex(cursor, "ownerId");
            if (ownerIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                ArrayList<DocumentEntity> list = map.get(cursor.getString(ownerIndex));
                if (list != null) {
                    // signDate is stored as Date.getTime(); the PinConverter of kind 0 reads it back.
                    Date signDate = cursor.isNull(3) ? null : new Date(cursor.getLong(3));
                    DocumentEntity entity = new DocumentEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2), signDate, cursor.getString(4));
                    entity.rowId = cursor.getLong(5);
                    list.add(entity);
                }
            }
        } finally {
            cursor.close();
            query.release();
        }
    }
}
