/*
 * Binds a full set of credential values to the shared updateCredentialStatement of IgSmartDaoImpl
 * and runs it in a database transaction, returning the number of rows changed. The constructor
 * stores each value, and call binds them in constructor order as parameters 1 to 18, with
 * description last. Strings and Integers bind as NULL when null, isMultiSigned binds as 1 or 0,
 * and the certificate list and the otp, pin and key models bind as Gson JSON text. ownerId and
 * isDefault are not among the bound values.
 */
package app.credentials.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.model.KeyModel;
import com.syvoto.mobile.igsmart.model.OtpModel;
import com.syvoto.mobile.igsmart.model.PinModel;

import java.util.List;
import java.util.concurrent.Callable;

public final class UpdateCredentialCallable implements Callable {
    /**
     * Supplies both the shared statement and the RoomDatabase whose transaction wraps the update.
     */
    public final IgSmartDaoImpl dao;
    public final String credentialId;
    public final String serialNumber;
    /**
     * A raw List, so Gson serializes whatever elements it holds.
     */
    public final List certificateList;
    public final String status;
    public final String issuerDN;
    public final String subjectDN;
    public final String validFrom;
    public final String validTo;
    public final OtpModel otp;
    public final PinModel pin;
    public final KeyModel key;
    public final String label;
    public final Integer otpTokenStatus;
    public final Integer otpDeliveryMode;
    public final String otpPhoneNumber;
    public final String otpEmail;
    public final boolean isMultiSigned;
    /**
     * Bound last, as parameter 18, even though description is third in the column order that
     * inserts use.
     */
    public final String description;

    /**
     * Stores the values only. Nothing is bound or executed until call runs.
     */
    public UpdateCredentialCallable(IgSmartDaoImpl dao, String credentialId, String serialNumber, List certificateList, String status, String issuerDN, String subjectDN, String validFrom, String validTo, OtpModel otp, PinModel pin, KeyModel key, String label, Integer otpTokenStatus, Integer otpDeliveryMode, String otpPhoneNumber, String otpEmail, boolean isMultiSigned, String description) {
        this.dao = dao;
        this.credentialId = credentialId;
        this.serialNumber = serialNumber;
        this.certificateList = certificateList;
        this.status = status;
        this.issuerDN = issuerDN;
        this.subjectDN = subjectDN;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.otp = otp;
        this.pin = pin;
        this.key = key;
        this.label = label;
        this.otpTokenStatus = otpTokenStatus;
        this.otpDeliveryMode = otpDeliveryMode;
        this.otpPhoneNumber = otpPhoneNumber;
        this.otpEmail = otpEmail;
        this.isMultiSigned = isMultiSigned;
        this.description = description;
    }

    @Override
    public final Object call() {
        IgSmartDaoImpl dao = this.dao;
        SharedSQLiteStatement sharedStatement = dao.updateCredentialStatement;
        // acquire returns Room's shared statement for this SQL. All 18 parameters are bound on
        // each call, so none keeps a value from an earlier use.
        SupportSQLiteStatement statement = sharedStatement.acquire();
        if (this.credentialId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, this.credentialId);
        }
        if (this.serialNumber == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, this.serialNumber);
        }
        dao.listConverter.getClass();
        Object argument = this.certificateList;
        String json = null;
        // A null list stays null and is bound through bindNull. An empty list is still serialized, as
        // "[]".
        if (argument != null) {
            Gson gson = new Gson();
            json = gson.toJson(argument);
        }
        // json is null only for a null list, because Gson returns text for any non-null object.
        if (json == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, json);
        }
        if (this.status == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, this.status);
        }
        if (this.issuerDN == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, this.issuerDN);
        }
        if (this.subjectDN == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, this.subjectDN);
        }
        if (this.validFrom == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, this.validFrom);
        }
        if (this.validTo == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, this.validTo);
        }
        dao.dateConverter.getClass();
        // The otp, pin and key models follow the same rule as the list: null binds NULL, and any
        // other object is serialized by a new Gson instance, which by default leaves out the
        // model's null fields.
        argument = this.otp;
        json = null;
        if (argument != null) {
            Gson gson = new Gson();
            json = gson.toJson(argument);
        }
        if (json == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, json);
        }
        dao.bitmapConverter.getClass();
        argument = this.pin;
        json = null;
        if (argument != null) {
            Gson gson = new Gson();
            json = gson.toJson(argument);
        }
        if (json == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, json);
        }
        dao.uriConverter.getClass();
        argument = this.key;
        json = null;
        if (argument != null) {
            Gson gson = new Gson();
            json = gson.toJson(argument);
        }
        if (json == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, json);
        }
        if (this.label == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, this.label);
        }
        // Integer values are unboxed after the null check and widened to long, so 2 binds as 2L.
        if (this.otpTokenStatus == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, this.otpTokenStatus.intValue());
        }
        if (this.otpDeliveryMode == null) {
            statement.bindNull(14);
        } else {
            statement.bindLong(14, this.otpDeliveryMode.intValue());
        }
        if (this.otpPhoneNumber == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, this.otpPhoneNumber);
        }
        if (this.otpEmail == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, this.otpEmail);
        }
        // isMultiSigned is a primitive and is always bound, as 1 for true and 0 for false.
        statement.bindLong(17, isMultiSigned ? 1 : 0);
        if (this.description == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, this.description);
        }
        // Binding happens outside the transaction; only executeUpdateDelete and the success mark
        // run inside it.
        RoomDatabase database = dao.database;
        database.beginTransaction();
        // The row count is returned only after setTransactionSuccessful completes. On both paths
        // the finally block runs endTransaction and releases the statement.
        try {
            // executeUpdateDelete gives the number of rows the statement changed, boxed to
            // Integer, so 0 means it changed no rows.
            Integer result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            sharedStatement.release(statement);
        }
    }
}
