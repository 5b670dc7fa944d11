/*
 * Tells Room how to build, drop and check schema version 8 of the app database, and passes create,
 * open and drop events on to IgSmartDatabase_Impl. Room calls createAllTables on a new file, the
 * pre- and post-migrate hooks around migrations, and onValidateSchema to compare each real table
 * with the expected columns. createAllTables and onValidateSchema describe the same seven tables,
 * so a column changed in one must change in the other, or a freshly created database fails its own
 * check.
 */
package migration;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.syvoto.mobile.igsmart.db.IgSmartDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema version 8 of IgSmartDatabase: creates, drops and checks the seven tables. Table and
 * column names are the entity and property names (see the entities' ColumnInfo names).
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final IgSmartDatabase_Impl database;

    public OpenHelperDelegate(IgSmartDatabase_Impl database) {
        // Room compares 8 with the version stored in the file: a lower stored version runs the
        // registered migrations up to 8 before validation.
        super(8);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppDataEntity` (`appDataId` INTEGER NOT NULL, `key` TEXT, `value` TEXT, PRIMARY KEY(`appDataId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserEntity` (`userId` TEXT NOT NULL, `email` TEXT, `firstName` TEXT, `lastName` TEXT, `profilePictureUri` TEXT, `accessToken` TEXT, `refreshToken` TEXT, `authCodeVerifier` TEXT, `askBeforeRemovingDocument` INTEGER NOT NULL, `selectedAppLanguage` TEXT, PRIMARY KEY(`userId`))");
        // certificateList, otp, pin and key hold JSON text that ListConverter, OtpConverter and
        // PinConverter read back with Gson; of these only otp and pin may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CredentialEntity` (`credentialId` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `description` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `certificateList` TEXT NOT NULL, `status` TEXT NOT NULL, `issuerDN` TEXT NOT NULL, `subjectDN` TEXT NOT NULL, `validFrom` TEXT NOT NULL, `validTo` TEXT NOT NULL, `otp` TEXT, `pin` TEXT, `key` TEXT NOT NULL, `label` TEXT, `otpTokenStatus` INTEGER, `otpDeliveryMode` INTEGER, `otpPhoneNumber` TEXT, `otpEmail` TEXT, `isMultiSigned` INTEGER NOT NULL, PRIMARY KEY(`credentialId`))");
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so an id once handed
        // out never names a later document.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DocumentEntity` (`ownerId` TEXT NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `signDate` INTEGER NOT NULL, `signCredentialId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SignatureMaskEntity` (`userId` TEXT NOT NULL, `typeId` INTEGER NOT NULL, `bitmapUri` TEXT, `isSelected` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SurveyDataEntity` (`ownerId` TEXT, `completedSignaturesCount` INTEGER NOT NULL, `canShowSurveyDialog` INTEGER NOT NULL, `remindMeLaterCount` INTEGER NOT NULL, `surveyReminderLastDateShown` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ShowcaseEntity` (`tagName` TEXT, `ownerId` TEXT, `canBeShown` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The master table holds one row with the schema's identity hash; on later opens Room
        // compares it with the hash in its code and rejects a mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'db8570601c8b3591292d55dd69e1b24c')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `AppDataEntity`");
        db.execSQL("DROP TABLE IF EXISTS `UserEntity`");
        db.execSQL("DROP TABLE IF EXISTS `CredentialEntity`");
        db.execSQL("DROP TABLE IF EXISTS `DocumentEntity`");
        db.execSQL("DROP TABLE IF EXISTS `SignatureMaskEntity`");
        db.execSQL("DROP TABLE IF EXISTS `SurveyDataEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ShowcaseEntity`");
        // Called only after all seven drops, so whatever IgSmartDatabase_Impl dispatches runs on a
        // database without the app's tables.
        database.dispatchCallbacks(db, 2);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        database.dispatchCallbacks(db, 0);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.dispatchCallbacks(db, 1);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes the triggers Room uses to keep full-text tables in sync before any migration
        // runs; none of the seven tables here is a full-text table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Nothing runs after migrations; the validation that follows catches any table a migration
     * left different.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /** Compares each table found with the one the entities describe. */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each spec lists the same columns as the CREATE statements; foreign keys and indices are
        // expected empty, matching SQL that creates none.
        TableInfo[] expected = {
                table("AppDataEntity", "appDataId INTEGER 1 1", "key TEXT 0 0", "value TEXT 0 0"),
                table("UserEntity", "userId TEXT 1 1", "email TEXT 0 0", "firstName TEXT 0 0", "lastName TEXT 0 0",
                        "profilePictureUri TEXT 0 0", "accessToken TEXT 0 0", "refreshToken TEXT 0 0", "authCodeVerifier TEXT 0 0",
                        "askBeforeRemovingDocument INTEGER 1 0", "selectedAppLanguage TEXT 0 0"),
                table("CredentialEntity", "credentialId TEXT 1 1", "serialNumber TEXT 1 0", "description TEXT 1 0", "ownerId TEXT 1 0",
                        "isDefault INTEGER 1 0", "certificateList TEXT 1 0", "status TEXT 1 0", "issuerDN TEXT 1 0", "subjectDN TEXT 1 0",
                        "validFrom TEXT 1 0", "validTo TEXT 1 0", "otp TEXT 0 0", "pin TEXT 0 0", "key TEXT 1 0", "label TEXT 0 0",
                        "otpTokenStatus INTEGER 0 0", "otpDeliveryMode INTEGER 0 0", "otpPhoneNumber TEXT 0 0", "otpEmail TEXT 0 0",
                        "isMultiSigned INTEGER 1 0"),
                table("DocumentEntity", "ownerId TEXT 1 0", "uri TEXT 1 0", "name TEXT 1 0", "signDate INTEGER 1 0",
                        "signCredentialId TEXT 1 0", "id INTEGER 1 1"),
                table("SignatureMaskEntity", "userId TEXT 1 0", "typeId INTEGER 1 0", "bitmapUri TEXT 0 0", "isSelected INTEGER 1 0",
                        "id INTEGER 1 1"),
                table("SurveyDataEntity", "ownerId TEXT 0 0", "completedSignaturesCount INTEGER 1 0", "canShowSurveyDialog INTEGER 1 0",
                        "remindMeLaterCount INTEGER 1 0", "surveyReminderLastDateShown INTEGER 0 0", "id INTEGER 1 1"),
                table("ShowcaseEntity", "tagName TEXT 0 0", "ownerId TEXT 0 0", "canBeShown INTEGER 1 0", "id INTEGER 1 1")
        };
        for (TableInfo info : expected) {
            // TableInfo.read describes the table as it is in the file, and equals compares its
            // columns, foreign keys and indices with the expected ones.
            TableInfo existing = TableInfo.read(db, info.name);
            // The loop stops at the first table that differs, so the message names only that
            // table, with its expected and found forms.
            if (!info.equals(existing)) {
                return new RoomOpenHelper.ValidationResult(false, info.name + "(" + info.name + ").\n Expected:\n" + info + "\n Found:\n" + existing);
            }
        }
        // Reached only when all seven tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /** A table of the entities: each column as "name TYPE notNull primaryKeyPosition". */
    private static TableInfo table(String name, String... columns) {
        HashMap<String, TableInfo.Column> map = new HashMap<>(columns.length);
        for (String column : columns) {
            // Splits on single spaces, so a spec needs four parts: "signDate INTEGER 1 0" gives
            // column signDate with affinity INTEGER, not null, primary key position 0 (outside the
            // key), while "id INTEGER 1 1" makes id the first key column.
            String[] part = column.split(" ");
            map.put(part[0], new TableInfo.Column(part[0], part[1], part[2].equals("1"), Integer.parseInt(part[3]), null, TableInfo.CREATED_FROM_ENTITY));
        }
        return new TableInfo(name, map, new HashSet<>(0), new HashSet<>(0));
    }
}
