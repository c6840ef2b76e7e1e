/*
 * Wraps one Gson instance per object and forwards JSON reads and writes to it. The instance is
 * configured so that NaN and infinite float or double values are written out rather than making
 * serialization throw.
 */
package io.vallelin.shared;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonHelperUtil {

    Gson gson;

    public GsonHelperUtil() {
        gson = new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .create();
    }

    /**
     * The TypeToken form keeps generic type arguments, such as a list's element type, that a plain
     * Class cannot carry.
     */
    public <T> T fromJson(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    public <T> T fromJson(String json, Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }

    public String toJson(Object object, Class<?> tClass) {
        return gson.toJson(object, tClass);
    }

    public String toJson(Object generic, Type type) {
        return gson.toJson(generic, type);
    }
}
