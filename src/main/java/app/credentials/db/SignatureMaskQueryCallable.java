/*
 * Runs a prepared RoomSQLiteQuery on the signature-mask DAO's database and maps its rows to
 * SignatureMaskEntity objects. Both branches first look up all five columns by name, so a result
 * that lacks any of them throws before a row is read. Each entity is built from userId, typeId,
 * bitmapUri and isSelected, and its rowId is then set from id. Kind 0 reads at most the first row;
 * other kinds read every row into a list. In both branches the cursor is closed and the query
 * released in finally, so each instance runs its query only once.
 */
package app.credentials.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.syvoto.mobile.igsmart.db.entities.SignatureMaskEntity;

import androidx.room.util.CursorUtil;
import masks.SignatureMaskDaoImpl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Reads one signature mask (kind 0, or null when none) or all matching masks. */
public final class SignatureMaskQueryCallable implements Callable {
   public final int kind;
   public final SignatureMaskDaoImpl dao;
   public final RoomSQLiteQuery query;

   public SignatureMaskQueryCallable(SignatureMaskDaoImpl daoImpl, RoomSQLiteQuery query, int i) {
      this.kind = i;
      this.dao = daoImpl;
      this.query = query;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            RoomDatabase database = (RoomDatabase) this.dao.database;
            RoomSQLiteQuery query = this.query;
            // Both stay null unless a first row exists; bitmapUri also stays null when that row
            // holds NULL in the column.
            String bitmapUri = null;
            Object result = null;
            Cursor cursor = database.query(query, null);
            try {
               int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
               int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
               int bitmapUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bitmapUri");
               int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               // moveToFirst is false for an empty result, so this branch returns null rather than
               // throwing.
               if (cursor.moveToFirst()) {
                  String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                  long typeId = cursor.getLong(typeIdIndex);
                  if (!cursor.isNull(bitmapUriIndex)) {
                     bitmapUri = cursor.getString(bitmapUriIndex);
                  }
                  // The flag is stored as an integer: 0 reads as false, and any other value, such
                  // as 1, reads as true.
                  boolean isSelected = cursor.getInt(isSelectedIndex) != 0;
                  SignatureMaskEntity entity = new SignatureMaskEntity(userId, typeId, bitmapUri, isSelected);
                  result = entity;
                  // rowId is not a constructor argument, so it is assigned after the entity is
                  // built.
                  entity.rowId = cursor.getLong(idIndex);
               }
            } finally {
               // The cursor is closed and query.release() runs on every path, including when reading a
               // column throws.
               cursor.close();
               query.release();
            }
            return result;
         }
         default: {
            RoomDatabase database = (RoomDatabase) this.dao.database;
            RoomSQLiteQuery query = this.query;
            Cursor cursor = database.query(query, null);
            ArrayList list;
            try {
               int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
               int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
               int bitmapUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bitmapUri");
               int isSelectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               // getCount only presizes the list. An empty result yields an empty list, never
               // null.
               list = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                  long typeId = cursor.getLong(typeIdIndex);
                  // NULL columns become null fields, as in the single-row branch.
                  String bitmapUri = cursor.isNull(bitmapUriIndex) ? null : cursor.getString(bitmapUriIndex);
                  boolean isSelected = cursor.getInt(isSelectedIndex) != 0;
                  SignatureMaskEntity entity = new SignatureMaskEntity(userId, typeId, bitmapUri, isSelected);
                  entity.rowId = cursor.getLong(idIndex);
                  list.add(entity);
               }
            } finally {
               cursor.close();
               query.release();
            }
            return list;
         }
      }
   }
}
