/*
 * Serializes a request object to JSON with the TypeAdapter chosen by the factory, then wraps the
 * bytes as a UTF-8 JSON request body for Retrofit.
 */
package com.garreza.yue.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE   = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset                                                UTF8_CHARSET = Charset.forName("UTF-8");
    private final Gson                                                          gson;
    private final TypeAdapter<T>                                                adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();

        // The OutputStreamWriter encodes characters as UTF-8 into an in-memory okio Buffer,
        // matching the charset declared in MEDIA_TYPE.
        Writer w = new OutputStreamWriter(buffer.outputStream(), UTF8_CHARSET);
        JsonWriter writer = gson.newJsonWriter(w);

        adapter.write(writer, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
        // ByteString before this could miss characters still held by the writer.
        writer.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
