/*
 * Binds one entity object to a Room INSERT OR REPLACE statement, for either the CredentialEntity
 * or the DocumentEntity table. Room calls createQuery to get the SQL for the chosen kind, then
 * calls bind once per object, so both switch statements must pick the same table for the same kind
 * value. Credential rows get twenty parameters: strings and Integers are bound directly, booleans
 * as 1 or 0, and the certificate list and the otp, pin and key objects as Gson JSON text. Document
 * rows get six parameters, with the sign date stored as a long.
 */
package app.credentials.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.db.IgSmartDatabase;
import com.syvoto.mobile.igsmart.db.entities.CredentialEntity;
import com.syvoto.mobile.igsmart.db.entities.DocumentEntity;
import documents.DocumentHolder;
import converters.PinConverter;

/**
 * kind 0 writes CredentialEntity rows and any other value writes DocumentEntity rows. For a given
 * kind, createQuery and bind must agree on column order.
 */
public final class EntityInsertAdapter extends EntityInsertionAdapter {
    /**
     * Set once in the constructor and read by both createQuery and bind, so one adapter instance
     * only ever inserts into one table.
     */
    public final int kind;
    /**
     * Cast to IgSmartDaoImpl for credential rows and to DocumentHolder for document rows. The
     * object passed in must have the type the chosen kind expects, or bind throws
     * ClassCastException.
     */
    public final DocumentDao2 dao;

    /**
     * The database goes to the Room base class, which uses it to compile the statement text
     * returned by createQuery.
     */
    public EntityInsertAdapter(DocumentDao2 dao, IgSmartDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // With INSERT OR REPLACE, a row whose key collides with an existing one replaces
                // it instead of failing. There are twenty columns and twenty placeholders, bound
                // in bind as 1 to 20.
                return "INSERT OR REPLACE INTO `CredentialEntity` (`credentialId`,`serialNumber`,`description`,`ownerId`,`isDefault`,`certificateList`,`status`,`issuerDN`,`subjectDN`,`validFrom`,`validTo`,`otp`,`pin`,`key`,`label`,`otpTokenStatus`,`otpDeliveryMode`,`otpPhoneNumber`,`otpEmail`,`isMultiSigned`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // nullif(?, 0) turns a bound 0 into NULL and passes any other value through, so
                // rowId 0 stores NULL in id while rowId 7 stores 7.
                return "INSERT OR REPLACE INTO `DocumentEntity` (`ownerId`,`uri`,`name`,`signDate`,`signCredentialId`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0:
                // Bind positions below mirror the column list in createQuery. Adding or moving a column
                // means renumbering every later bind.
                CredentialEntity entity = (CredentialEntity) obj;
                if (entity.credentialId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.credentialId);
                }
                if (entity.serialNumber == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.serialNumber);
                }
                if (entity.description == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.description);
                }
                if (entity.ownerId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.ownerId);
                }
                // isDefault is a primitive boolean, so it is never null and always binds as 1 or
                // 0.
                statement.bindLong(5, entity.isDefault ? 1 : 0);
                IgSmartDaoImpl dao = (IgSmartDaoImpl) this.dao;
                dao.listConverter.getClass();
                Object argument = entity.certificateList;
                String json = null;
                // All JSON columns follow one rule: a null object is bound through bindNull, and any
                // other object is serialized with a new Gson.
                if (argument != null) {
                    Gson gson = new Gson();
                    json = gson.toJson(argument);
                }
                // json is null only when the source object was null, because Gson returns text for
                // any non-null object, so a missing list becomes a NULL column.
                if (json == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, json);
                }
                if (entity.status == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.status);
                }
                if (entity.issuerDN == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.issuerDN);
                }
                if (entity.subjectDN == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.subjectDN);
                }
                if (entity.validFrom == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.validFrom);
                }
                if (entity.validTo == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.validTo);
                }
                dao.dateConverter.getClass();
                argument = entity.otp;
                json = null;
                if (argument != null) {
                    Gson gson = new Gson();
                    json = gson.toJson(argument);
                }
                if (json == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, json);
                }
                dao.bitmapConverter.getClass();
                argument = entity.pin;
                json = null;
                if (argument != null) {
                    Gson gson = new Gson();
                    json = gson.toJson(argument);
                }
                if (json == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, json);
                }
                dao.uriConverter.getClass();
                argument = entity.key;
                json = null;
                if (argument != null) {
                    Gson gson = new Gson();
                    json = gson.toJson(argument);
                }
                if (json == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, json);
                }
                if (entity.label == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.label);
                }
                // The nullable Integer fields are unboxed only after the null check, since
                // intValue on null would throw. A value of 3 binds as the long 3.
                if (entity.otpTokenStatus == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.otpTokenStatus.intValue());
                }
                if (entity.otpDeliveryMode == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.otpDeliveryMode.intValue());
                }
                if (entity.otpPhoneNumber == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.otpPhoneNumber);
                }
                if (entity.otpEmail == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.otpEmail);
                }
                statement.bindLong(20, entity.isMultiSigned ? 1 : 0);
                return;
            default:
                // For document rows, the first three columns and the fifth are plain strings,
                // bound as NULL when absent.
                DocumentEntity entity2 = (DocumentEntity) obj;
                if (entity2.ownerId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity2.ownerId);
                }
                if (entity2.uri == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity2.uri);
                }
                if (entity2.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity2.name);
                }
                ((PinConverter) ((DocumentHolder) this.dao).pinConverter).getClass();
                // A null signDate gives a null Long, which the next check binds as NULL. Otherwise
                // the long from getTime is stored in the signDate column.
                Long value = entity2.signDate != null ? entity2.signDate.getTime() : null;
                if (value == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.longValue());
                }
                if (entity2.signCredentialId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity2.signCredentialId);
                }
                // rowId is bound unconditionally. The nullif in createQuery decides whether 0 is stored as
                // NULL.
                statement.bindLong(6, entity2.rowId);
        }
    }
}
