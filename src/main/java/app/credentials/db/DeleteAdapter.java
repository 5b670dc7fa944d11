/*
 * Turns one entity into either a delete by primary key or a full-row update, with kind choosing
 * both the SQL text and how the entity is bound to it. Room builds the statement from createQuery
 * and then calls bind for each entity, so each bind branch must fill exactly the placeholders of
 * the query for the same kind. Update branches bind every column first and then the key again for
 * the WHERE clause. Text goes through InsertAdapter.bindText, so null fields become SQL NULL.
 */
package app.credentials.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvoto.mobile.igsmart.db.entities.AppDataEntity;
import com.syvoto.mobile.igsmart.db.entities.CredentialEntity;
import com.syvoto.mobile.igsmart.db.entities.DocumentEntity;
import com.syvoto.mobile.igsmart.db.entities.SignatureMaskEntity;
import com.syvoto.mobile.igsmart.db.entities.UserEntity;

/**
 * Delete or update by primary key, chosen by kind: 0 updates AppDataEntity, 1 deletes
 * CredentialEntity, 2 deletes DocumentEntity, 3 updates SignatureMaskEntity, 6 deletes UserEntity
 * and 7 updates it. handle returns the number of rows changed.
 */
public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Set once in the constructor. Every value other than 0, 1, 2, 3 and 6 falls into the default
     * branches of both switches, so it builds the UserEntity update.
     */
    public final int kind;

    public DeleteAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing the
        // other row.
        switch (this.kind) {
            case 0:
                return "UPDATE OR ABORT `AppDataEntity` SET `appDataId` = ?,`key` = ?,`value` = ? WHERE `appDataId` = ?";
            case 1:
                return "DELETE FROM `CredentialEntity` WHERE `credentialId` = ?";
            case 2:
                return "DELETE FROM `DocumentEntity` WHERE `id` = ?";
            case 3:
                return "UPDATE OR ABORT `SignatureMaskEntity` SET `userId` = ?,`typeId` = ?,`bitmapUri` = ?,`isSelected` = ?,`id` = ? WHERE `id` = ?";
            case 6:
                return "DELETE FROM `UserEntity` WHERE `userId` = ?";
            default:
                // Eleven placeholders: the ten columns in the order bindUser fills them, then
                // userId for the WHERE clause.
                return "UPDATE OR ABORT `UserEntity` SET `userId` = ?,`email` = ?,`firstName` = ?,`lastName` = ?,`profilePictureUri` = ?,`accessToken` = ?,`refreshToken` = ?,`authCodeVerifier` = ?,`askBeforeRemovingDocument` = ?,`selectedAppLanguage` = ? WHERE `userId` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0: {
                AppDataEntity entity = (AppDataEntity) obj;
                // appDataId is bound twice, at 1 for the SET and at 4 for the WHERE, so the row
                // keeps its id and is found by it.
                statement.bindLong(1, entity.appDataId);
                InsertAdapter.bindText(statement, 2, entity.key);
                InsertAdapter.bindText(statement, 3, entity.value);
                statement.bindLong(4, entity.appDataId);
                return;
            }
            case 1:
                InsertAdapter.bindText(statement, 1, ((CredentialEntity) obj).credentialId);
                return;
            case 2:
                // DocumentEntity's key column is id, and it is filled from rowId.
                statement.bindLong(1, ((DocumentEntity) obj).rowId);
                return;
            case 3: {
                SignatureMaskEntity entity = (SignatureMaskEntity) obj;
                InsertAdapter.bindText(statement, 1, entity.userId);
                statement.bindLong(2, entity.typeId);
                InsertAdapter.bindText(statement, 3, entity.bitmapUri);
                // Booleans are stored as integers, 1 or 0.
                statement.bindLong(4, entity.isSelected ? 1 : 0);
                // rowId fills both the SET id at 5 and the WHERE id at 6, so the update leaves the
                // key unchanged.
                statement.bindLong(5, entity.rowId);
                statement.bindLong(6, entity.rowId);
                return;
            }
            case 6:
                InsertAdapter.bindText(statement, 1, ((UserEntity) obj).userId);
                return;
            default: {
                UserEntity user = (UserEntity) obj;
                // bindUser fills indexes 1 to 10, which leaves 11 for the key.
                InsertAdapter.bindUser(statement, user);
                InsertAdapter.bindText(statement, 11, user.userId);
            }
        }
    }
}
