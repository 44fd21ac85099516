/*
 * Gson helpers that build a new Gson on each call. fromJson returns null for empty input and for
 * any parse error, so callers check for null instead of catching exceptions.
 */
package com.garreza.yue.utils;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    public JsonUtils() {
    }

    public static Gson createGson(ExclusionStrategy strategy) {
        GsonBuilder builder = new GsonBuilder();
        // The argument is a java.lang.reflect.Modifier bit mask; fields with any of these
        // modifiers are skipped when writing and when reading.
        builder.excludeFieldsWithModifiers(138);
        return strategy == null?builder.create():builder.setExclusionStrategies(new ExclusionStrategy[]{strategy}).create();
    }

    public static <T> T fromJson(String jsonText, Class<T> classOfT) {
        if(TextUtils.isEmpty(jsonText)) {
            return null;
        } else {
            try {
                return createGson(null).fromJson(jsonText, classOfT);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String toJson(Object src) {
        // A null src gives the text "null".
        return createGson(null).toJson(src);
    }
}
