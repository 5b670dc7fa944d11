package converters;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.model.PinModel;

/**
 * Kind 1 reads a credential's PIN column (JSON) back; kind 0 stands for the Date column of
 * documents, stored as Date.getTime() and read with new Date(long).
 */
public final class PinConverter {
    public final int kind;

    public PinConverter(int kind) {
        this.kind = kind;
    }

    public static PinModel toPinModel(String json) {
        return new Gson().fromJson(json, PinModel.class);
    }
}
