/*
 * Builds a JSON object string through chained addParams calls. Plain values are stored directly,
 * Lists are copied element by element into a JSONArray, and build serialises the current state. A
 * JSONException is printed and swallowed, which skips that entry while the chain continues.
 */
package com.eltaria.ktv.protocol;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private JSONObject jsonObject = new JSONObject();

    public JsonBuilder() {
    }

    public <T> JsonBuilder addParams(String key, T t) {
        try {
            if (!(t instanceof List)) {
                this.jsonObject.put(key, t);
            } else {
                JSONArray array = new JSONArray();
                Iterator iterator = ((List)t).iterator();

                while(iterator.hasNext()) {
                    Object o = iterator.next();
                    array.put(o);
                }

                this.jsonObject.put(key, array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public String build() {
        return this.jsonObject.toString();
    }
}
