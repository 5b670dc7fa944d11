package converters;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.db.entities.converters.StringListConverter$fromString$listType$1;
import com.syvoto.mobile.igsmart.model.KeyModel;

import java.util.List;

/**
 * Reads the JSON columns of credentials back: kind 2 is the certificate list, kind 1 the key. The
 * write side is the plain Gson.toJson that the adapters inline.
 */
public final class ListConverter {
    public final int kind;

    public ListConverter(int kind) {
        this.kind = kind;
    }

    public static List<String> toList(String json) {
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new StringListConverter$fromString$listType$1().getType());
    }

    public static KeyModel toKeyModel(String json) {
        return new Gson().fromJson(json, KeyModel.class);
    }
}
