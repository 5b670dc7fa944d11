package app.credentials.db;

import android.database.Cursor;

import androidx.room.o_2;
import androidx.room.q_2;

import com.syvoto.mobile.igsmart.db.entities.SignatureMaskEntity;

import cursors.CursorColumns;
import masks.SignatureMaskDaoImpl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Reads one signature mask (kind 0, or null when none) or all matching masks. */
public final class SignatureMaskQueryCallable implements Callable {
   public final int kind;
   public final SignatureMaskDaoImpl dao;
   public final q_2 query;

   public SignatureMaskQueryCallable(SignatureMaskDaoImpl daoImpl, q_2 query, int i) {
      this.kind = i;
      this.dao = daoImpl;
      this.query = query;
   }

   @Override
   public final Object call() {
      switch (this.kind) {
         case 0: {
            o_2 database = (o_2) this.dao.database;
            q_2 query = this.query;
            // Stays null when the bitmapUri column is null.
            String bitmapUri = null;
            Object result = null;
            Cursor cursor = database.m(query, null);
            try {
               int userIdIndex = CursorColumns.columnIndex(cursor, "userId");
               int typeIdIndex = CursorColumns.columnIndex(cursor, "typeId");
               int bitmapUriIndex = CursorColumns.columnIndex(cursor, "bitmapUri");
               int isSelectedIndex = CursorColumns.columnIndex(cursor, "isSelected");
               int idIndex = CursorColumns.columnIndex(cursor, "id");
               // Only the first row is read and any further rows are ignored. An empty cursor
               // leaves result null.
               if (cursor.moveToFirst()) {
                  String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                  long typeId = cursor.getLong(typeIdIndex);
                  if (!cursor.isNull(bitmapUriIndex)) {
                     bitmapUri = cursor.getString(bitmapUriIndex);
                  }
                  // The flag is stored as an integer, and any nonzero value reads as true.
                  boolean isSelected = cursor.getInt(isSelectedIndex) != 0;
                  SignatureMaskEntity entity = new SignatureMaskEntity(userId, typeId, bitmapUri, isSelected);
                  result = entity;
                  // id is not a constructor argument, so it is set on the entity after it is
                  // built.
                  entity.id = cursor.getLong(idIndex);
               }
            } finally {
               // The cursor is closed and query.b() runs on every path, including when reading a
               // column throws.
               cursor.close();
               query.b();
            }
            return result;
         }
         default: {
            o_2 database = (o_2) this.dao.database;
            q_2 query = this.query;
            Cursor cursor = database.m(query, null);
            ArrayList list;
            try {
               int userIdIndex = CursorColumns.columnIndex(cursor, "userId");
               int typeIdIndex = CursorColumns.columnIndex(cursor, "typeId");
               int bitmapUriIndex = CursorColumns.columnIndex(cursor, "bitmapUri");
               int isSelectedIndex = CursorColumns.columnIndex(cursor, "isSelected");
               int idIndex = CursorColumns.columnIndex(cursor, "id");
               // Sized from the row count. An empty cursor yields an empty list, never null.
               list = new ArrayList<>(cursor.getCount());
               while (cursor.moveToNext()) {
                  String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                  long typeId = cursor.getLong(typeIdIndex);
                  // A null bitmapUri column stays null instead of being read with getString.
                  String bitmapUri = cursor.isNull(bitmapUriIndex) ? null : cursor.getString(bitmapUriIndex);
                  boolean isSelected = cursor.getInt(isSelectedIndex) != 0;
                  SignatureMaskEntity entity = new SignatureMaskEntity(userId, typeId, bitmapUri, isSelected);
                  entity.id = cursor.getLong(idIndex);
                  list.add(entity);
               }
            } finally {
               cursor.close();
               query.b();
            }
            return list;
         }
      }
   }
}
