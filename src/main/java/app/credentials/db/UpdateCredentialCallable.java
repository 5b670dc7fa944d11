package app.credentials.db;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.model.KeyModel;
import com.syvoto.mobile.igsmart.model.OtpModel;
import com.syvoto.mobile.igsmart.model.PinModel;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Binds eighteen parameters, 1 to 18, in the same order as the fields below. It then runs the
 * statement taken from updateCredentialStatement.
 */
public final class UpdateCredentialCallable implements Callable {
    public final IgSmartDaoImpl dao;
    public final String credentialId;
    public final String serialNumber;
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
    public final String description;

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
        androidx.room.s_2 sharedStatement = dao.updateCredentialStatement;
        c1.f statement = sharedStatement.a();
        if (this.credentialId == null) {
            statement.x(1);
        } else {
            statement.n(1, this.credentialId);
        }
        if (this.serialNumber == null) {
            statement.x(2);
        } else {
            statement.n(2, this.serialNumber);
        }
        // getClass only forces a NullPointerException if listConverter is null; the result is
        // unused. The serialization itself is done inline with a fresh Gson.
        dao.listConverter.getClass();
        Object argument = this.certificateList;
        String json = null;
        // A null list stays null and is bound through x. An empty list is still serialized, as
        // "[]".
        if (argument != null) {
            Gson gson = new Gson();
            json = gson.toJson(argument);
        }
        if (json == null) {
            statement.x(3);
        } else {
            statement.n(3, json);
        }
        if (this.status == null) {
            statement.x(4);
        } else {
            statement.n(4, this.status);
        }
        if (this.issuerDN == null) {
            statement.x(5);
        } else {
            statement.n(5, this.issuerDN);
        }
        if (this.subjectDN == null) {
            statement.x(6);
        } else {
            statement.n(6, this.subjectDN);
        }
        if (this.validFrom == null) {
            statement.x(7);
        } else {
            statement.n(7, this.validFrom);
        }
        if (this.validTo == null) {
            statement.x(8);
        } else {
            statement.n(8, this.validTo);
        }
        // otp, pin and key follow the same pattern: a non-null model becomes Gson JSON and a null
        // model stays null.
        dao.dateConverter.getClass();
        argument = this.otp;
        json = null;
        if (argument != null) {
            Gson gson = new Gson();
            json = gson.toJson(argument);
        }
        if (json == null) {
            statement.x(9);
        } else {
            statement.n(9, json);
        }
        dao.bitmapConverter.getClass();
        argument = this.pin;
        json = null;
        if (argument != null) {
            Gson gson = new Gson();
            json = gson.toJson(argument);
        }
        if (json == null) {
            statement.x(10);
        } else {
            statement.n(10, json);
        }
        dao.uriConverter.getClass();
        argument = this.key;
        json = null;
        if (argument != null) {
            Gson gson = new Gson();
            json = gson.toJson(argument);
        }
        if (json == null) {
            statement.x(11);
        } else {
            statement.n(11, json);
        }
        if (this.label == null) {
            statement.x(12);
        } else {
            statement.n(12, this.label);
        }
        // Using x for a null Integer keeps it distinct from 0; otherwise the unboxed value is
        // bound.
        if (this.otpTokenStatus == null) {
            statement.x(13);
        } else {
            statement.N(13, this.otpTokenStatus.intValue());
        }
        if (this.otpDeliveryMode == null) {
            statement.x(14);
        } else {
            statement.N(14, this.otpDeliveryMode.intValue());
        }
        if (this.otpPhoneNumber == null) {
            statement.x(15);
        } else {
            statement.n(15, this.otpPhoneNumber);
        }
        if (this.otpEmail == null) {
            statement.x(16);
        } else {
            statement.n(16, this.otpEmail);
        }
        // isMultiSigned is primitive, so parameter 17 is never null: true binds 1 and false binds
        // 0.
        statement.N(17, isMultiSigned ? 1 : 0);
        if (this.description == null) {
            statement.x(18);
        } else {
            statement.n(18, this.description);
        }
        androidx.room.o_2 database = dao.database;
        database.c();
        // The value of t is returned only after o completes. On both the normal and the throwing
        // path, the finally block runs j and passes the statement to c.
        try {
            Integer result = statement.t();
            database.o();
            return result;
        } finally {
            database.j();
            sharedStatement.c(statement);
        }
    }
}
