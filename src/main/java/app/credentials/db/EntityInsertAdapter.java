package app.credentials.db;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.db.IgSmartDatabase;
import com.syvoto.mobile.igsmart.db.entities.CredentialEntity;
import com.syvoto.mobile.igsmart.db.entities.DocumentEntity;
import persistence.DocumentHolder;
import serialization.PinConverter;

/**
 * kind 0 writes CredentialEntity rows and any other value writes DocumentEntity rows. For a given
 * kind, b and d must agree on column order.
 */
public final class EntityInsertAdapter extends androidx.room.e_2 {
    public final int kind;
    public final DaoBase dao;

    public EntityInsertAdapter(DaoBase dao, IgSmartDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public final String b() {
        switch (this.kind) {
            case 0:
                // With INSERT OR REPLACE, a row whose key collides with an existing one replaces
                // it instead of failing. There are twenty columns and twenty placeholders, bound
                // in d as 1 to 20.
                return "INSERT OR REPLACE INTO `CredentialEntity` (`credentialId`,`serialNumber`,`description`,`ownerId`,`isDefault`,`certificateList`,`status`,`issuerDN`,`subjectDN`,`validFrom`,`validTo`,`otp`,`pin`,`key`,`label`,`otpTokenStatus`,`otpDeliveryMode`,`otpPhoneNumber`,`otpEmail`,`isMultiSigned`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // nullif(?, 0) turns the sixth parameter into NULL when it is 0. For example,
                // rowId 0 reaches id as NULL, and rowId 7 is stored as 7.
                return "INSERT OR REPLACE INTO `DocumentEntity` (`ownerId`,`uri`,`name`,`signDate`,`signCredentialId`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
        }
    }

    @Override
    public final void d(c1.f statement, Object obj) {
        switch (this.kind) {
            case 0:
                // Bind positions below mirror the column list in b. Adding or moving a column
                // means renumbering every later bind.
                CredentialEntity entity = (CredentialEntity) obj;
                if (entity.credentialId == null) {
                    statement.x(1);
                } else {
                    statement.n(1, entity.credentialId);
                }
                if (entity.serialNumber == null) {
                    statement.x(2);
                } else {
                    statement.n(2, entity.serialNumber);
                }
                if (entity.description == null) {
                    statement.x(3);
                } else {
                    statement.n(3, entity.description);
                }
                if (entity.ownerId == null) {
                    statement.x(4);
                } else {
                    statement.n(4, entity.ownerId);
                }
                statement.N(5, entity.isDefault ? 1 : 0);
                // This cast requires a kind-0 adapter to be built with an IgSmartDaoImpl.
                IgSmartDaoImpl dao = (IgSmartDaoImpl) this.dao;
                dao.listConverter.getClass();
                Object argument = entity.certificateList;
                String json = null;
                // All JSON columns follow one rule: a null object is bound through x, and any
                // other object is serialized with a new Gson.
                if (argument != null) {
                    Gson gson = new Gson();
                    json = gson.toJson(argument);
                }
                if (json == null) {
                    statement.x(6);
                } else {
                    statement.n(6, json);
                }
                if (entity.status == null) {
                    statement.x(7);
                } else {
                    statement.n(7, entity.status);
                }
                if (entity.issuerDN == null) {
                    statement.x(8);
                } else {
                    statement.n(8, entity.issuerDN);
                }
                if (entity.subjectDN == null) {
                    statement.x(9);
                } else {
                    statement.n(9, entity.subjectDN);
                }
                if (entity.validFrom == null) {
                    statement.x(10);
                } else {
                    statement.n(10, entity.validFrom);
                }
                if (entity.validTo == null) {
                    statement.x(11);
                } else {
                    statement.n(11, entity.validTo);
                }
                dao.dateConverter.getClass();
                argument = entity.otp;
                json = null;
                if (argument != null) {
                    Gson gson = new Gson();
                    json = gson.toJson(argument);
                }
                if (json == null) {
                    statement.x(12);
                } else {
                    statement.n(12, json);
                }
                dao.bitmapConverter.getClass();
                argument = entity.pin;
                json = null;
                if (argument != null) {
                    Gson gson = new Gson();
                    json = gson.toJson(argument);
                }
                if (json == null) {
                    statement.x(13);
                } else {
                    statement.n(13, json);
                }
                dao.uriConverter.getClass();
                argument = entity.key;
                json = null;
                if (argument != null) {
                    Gson gson = new Gson();
                    json = gson.toJson(argument);
                }
                if (json == null) {
                    statement.x(14);
                } else {
                    statement.n(14, json);
                }
                if (entity.label == null) {
                    statement.x(15);
                } else {
                    statement.n(15, entity.label);
                }
                if (entity.otpTokenStatus == null) {
                    statement.x(16);
                } else {
                    statement.N(16, entity.otpTokenStatus.intValue());
                }
                if (entity.otpDeliveryMode == null) {
                    statement.x(17);
                } else {
                    statement.N(17, entity.otpDeliveryMode.intValue());
                }
                if (entity.otpPhoneNumber == null) {
                    statement.x(18);
                } else {
                    statement.n(18, entity.otpPhoneNumber);
                }
                if (entity.otpEmail == null) {
                    statement.x(19);
                } else {
                    statement.n(19, entity.otpEmail);
                }
                // Boolean columns 5 and 20 are never null; each binds 1 or 0.
                statement.N(20, entity.isMultiSigned ? 1 : 0);
                return;
            default:
                DocumentEntity entity2 = (DocumentEntity) obj;
                if (entity2.ownerId == null) {
                    statement.x(1);
                } else {
                    statement.n(1, entity2.ownerId);
                }
                if (entity2.uri == null) {
                    statement.x(2);
                } else {
                    statement.n(2, entity2.uri);
                }
                if (entity2.name == null) {
                    statement.x(3);
                } else {
                    statement.n(3, entity2.name);
                }
                ((PinConverter) ((DocumentHolder) this.dao).pinConverter).getClass();
                // signDate is stored as the long from getTime, or null when signDate is null.
                Long value = entity2.signDate != null ? entity2.signDate.getTime() : null;
                if (value == null) {
                    statement.x(4);
                } else {
                    statement.N(4, value.longValue());
                }
                if (entity2.signCredentialId == null) {
                    statement.x(5);
                } else {
                    statement.n(5, entity2.signCredentialId);
                }
                // rowId is bound unconditionally. The nullif in b decides whether 0 is stored as
                // NULL.
                statement.N(6, entity2.rowId);
        }
    }
}
