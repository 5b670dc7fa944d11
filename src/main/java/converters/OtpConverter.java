package converters;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.model.OtpModel;

/** Reads a credential's OTP column (JSON) back; null stays null. */
public final class OtpConverter {
    public final int kind;

    public OtpConverter(int kind) {
        this.kind = kind;
    }

    public static OtpModel toOtpModel(String json) {
        return new Gson().fromJson(json, OtpModel.class);
    }
}
