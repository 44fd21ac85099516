/*
 * Parses a Retrofit response body with the factory's TypeAdapter and retries once when the data
 * field is an empty string or an empty array. convert reads the whole body into a string first so
 * that readFallback can parse the same text again after a JsonParseException. The response body is
 * closed whether parsing succeeds or fails.
 */
package com.garreza.yue.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import retrofit2.Converter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson            gson;
    private final TypeAdapter<T>  adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    private T readFallback(String content, RuntimeException current) throws IOException {
        try {
            // json格式化后data字段为空的情况处理
            JSONObject json = new JSONObject(content);
            // optString returns the field in string form, so an empty array comes back as "[]" and
            // a missing key gives null.
            String data = json.optString("data", null);
            if (data != null && ("".equals(data) || "[]".equals(data))) {
                // In org.json, put with a null value removes the key, so {"code":0,"data":""}
                // becomes {"code":0} and the retry leaves data at its default.
                json.put("data", null);
                content = json.toString();
                StringReader stringReader = new StringReader(content);
                JsonReader jsonReader = gson.newJsonReader(stringReader);
                return adapter.read(jsonReader);
            }
        } catch (JSONException e) {
            // Malformed JSON that org.json cannot parse ends up as an unchecked exception, not as
            // the original Gson error.
            throw new RuntimeException(e);
        }

        // Any other content rethrows the original parse error unchanged.
        throw current;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String content = value.string();
        Reader reader = new StringReader(content);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } catch (JsonParseException e) {
            return readFallback(content, e);
        } finally {
            // Closing here is safe after a failure, since string() has already consumed the body.
            value.close();
        }
    }
}
