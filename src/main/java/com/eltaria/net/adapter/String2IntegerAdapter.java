/*
 * Gson adapter that reads an Integer from a JSON number or a numeric string and writes it back as
 * a plain JSON number; any other token is skipped and read as 0.
 */
package com.eltaria.net.adapter;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class String2IntegerAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            String value = in.nextString();
            // A string like "42" parses to 42, while "", "-5" or "4.2" fail the digits-only check
            // and give 0.
            return TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) ? 0 : Integer.parseInt(value);
        }
        if (in.peek() == JsonToken.NUMBER) {
            return in.nextInt();
        } else {
            in.skipValue();
        }
        return 0;
    }
}
