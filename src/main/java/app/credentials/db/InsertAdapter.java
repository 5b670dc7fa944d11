/*
 * Builds the INSERT statement for one entity class, chosen by kind, and binds an entity's fields
 * to it. bind casts obj to the class of its kind, so an adapter must only be handed that class, or
 * the cast throws ClassCastException. The static helpers bindText and bindUser are also called by
 * DeleteAdapter, so text columns and user rows are bound the same way for inserts and updates.
 * Tables with a generated id pass it through nullif, so the same adapter both creates new rows and
 * overwrites existing ones.
 */
package app.credentials.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvoto.mobile.igsmart.db.entities.AppDataEntity;
import com.syvoto.mobile.igsmart.db.entities.ShowcaseEntity;
import com.syvoto.mobile.igsmart.db.entities.SignatureMaskEntity;
import com.syvoto.mobile.igsmart.db.entities.SurveyDataEntity;
import com.syvoto.mobile.igsmart.db.entities.UserEntity;

/**
 * Insert adapter whose table is chosen by kind: 0 AppDataEntity (kept when the id exists),
 * 1 ShowcaseEntity, 2 SignatureMaskEntity, 3 SurveyDataEntity, 4 UserEntity. For a given kind,
 * createQuery and bind must agree on column order.
 */
public final class InsertAdapter extends EntityInsertionAdapter {
    /**
     * Set once in the constructor. Every value other than 0 to 3 selects the UserEntity insert in
     * both switches.
     */
    public final int kind;

    public InsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // With OR IGNORE, an insert whose appDataId already exists changes nothing. The id
                // comes from the entity and is not generated.
                return "INSERT OR IGNORE INTO `AppDataEntity` (`appDataId`,`key`,`value`) VALUES (?,?,?)";
            case 1:
                // nullif turns an id of 0 into NULL, so SQLite assigns a new id. Any other id is
                // kept, and OR REPLACE then overwrites that row. For example, rowId 0 inserts a
                // new row, while rowId 5 replaces row 5.
                return "INSERT OR REPLACE INTO `ShowcaseEntity` (`tagName`,`ownerId`,`canBeShown`,`id`) VALUES (?,?,?,nullif(?, 0))";
            case 2:
                return "INSERT OR REPLACE INTO `SignatureMaskEntity` (`userId`,`typeId`,`bitmapUri`,`isSelected`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            case 3:
                return "INSERT OR REPLACE INTO `SurveyDataEntity` (`ownerId`,`completedSignaturesCount`,`canShowSurveyDialog`,`remindMeLaterCount`,`surveyReminderLastDateShown`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
            default:
                // No nullif here, because userId is a text key supplied by the caller. OR REPLACE
                // rewrites every column of an existing user, tokens and settings included, from
                // the entity.
                return "INSERT OR REPLACE INTO `UserEntity` (`userId`,`email`,`firstName`,`lastName`,`profilePictureUri`,`accessToken`,`refreshToken`,`authCodeVerifier`,`askBeforeRemovingDocument`,`selectedAppLanguage`) VALUES (?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0: {
                AppDataEntity entity = (AppDataEntity) obj;
                statement.bindLong(1, entity.appDataId);
                bindText(statement, 2, entity.key);
                bindText(statement, 3, entity.value);
                return;
            }
            case 1: {
                ShowcaseEntity entity = (ShowcaseEntity) obj;
                bindText(statement, 1, entity.tagName);
                bindText(statement, 2, entity.ownerId);
                // The isRecent field fills the canBeShown column, as 1 or 0.
                statement.bindLong(3, entity.isRecent ? 1 : 0);
                statement.bindLong(4, entity.rowId);
                return;
            }
            case 2: {
                SignatureMaskEntity entity = (SignatureMaskEntity) obj;
                bindText(statement, 1, entity.userId);
                statement.bindLong(2, entity.typeId);
                bindText(statement, 3, entity.bitmapUri);
                statement.bindLong(4, entity.isSelected ? 1 : 0);
                // rowId is the fifth value, the one wrapped in nullif.
                statement.bindLong(5, entity.rowId);
                return;
            }
            case 3: {
                SurveyDataEntity entity = (SurveyDataEntity) obj;
                // userId goes into the ownerId column.
                bindText(statement, 1, entity.userId);
                statement.bindLong(2, entity.completedSignaturesCount);
                statement.bindLong(3, entity.canShowSurveyDialog ? 1 : 0);
                statement.bindLong(4, entity.surveyRemindMeLaterCount);
                // The last-shown date is a nullable Long. bindLong takes a primitive, so unboxing
                // a null would throw a NullPointerException; a null date is bound as NULL instead.
                if (entity.surveyDialogLastDateShown == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.surveyDialogLastDateShown);
                }
                // rowId is the sixth value, the one wrapped in nullif.
                statement.bindLong(6, entity.rowId);
                return;
            }
            default:
                // The same ten bindings serve DeleteAdapter's user update, which then adds the key
                // at 11.
                bindUser(statement, (UserEntity) obj);
        }
    }

    /** Binds the ten user columns in table order, as 1 to 10. */
    static void bindUser(SupportSQLiteStatement statement, UserEntity user) {
        bindText(statement, 1, user.userId);
        bindText(statement, 2, user.email);
        bindText(statement, 3, user.firstName);
        bindText(statement, 4, user.lastName);
        bindText(statement, 5, user.profilePictureUri);
        bindText(statement, 6, user.accessToken);
        bindText(statement, 7, user.refreshToken);
        bindText(statement, 8, user.authCodeVerifier);
        // The flag is stored as 1 or 0, at the ninth position between authCodeVerifier and
        // selectedAppLanguage, matching the column list.
        statement.bindLong(9, user.askBeforeRemovingDocument ? 1 : 0);
        bindText(statement, 10, user.selectedAppLanguage);
    }

    /** A null value is bound as SQL NULL instead of being passed to bindString. */
    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
