package com.eltaria.net.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter for an int flag that the server sends either as a JSON boolean or as a number
 * (or numeric string): true reads as 1, false as 0. Anything else reads as 0.
 */
public class Boolean2IntegerAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean() ? 1 : 0;
        }
        if (token == JsonToken.NUMBER) {
            return in.nextInt();
        }
        if (token == JsonToken.STRING) {
            String value = in.nextString();
            if ("true".equalsIgnoreCase(value)) {
                return 1;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        in.skipValue();
        return 0;
    }
}
