package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import org.json.alipay.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps with string keys: written as a sorted map of plain values, read back from a b into a
 * HashMap whose values take the declared value type.
 */
public final class ReadWriteAdapter implements ReadAdapter, WriteAdapter {
    @Override
    public final Object toPlain(Object object) {
        Map<String, Object> plain = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
            if (!(entry.getKey() instanceof String)) {
                throw new IllegalArgumentException("Map key must be String!");
            }
            plain.put((String) entry.getKey(), JsonWriter2.toPlain(entry.getValue()));
        }
        return plain;
    }

    @Override
    public final Object read(Object object, Type type) {
        // Null lets JsonReader2 try the next adapter when the input is not a b.
        if (!object.getClass().equals(b.class)) {
            return null;
        }
        b jsonObject = (b) object;
        Map<String, Object> map = new HashMap<String, Object>();
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
        if (arguments[0] != String.class) {
            throw new IllegalArgumentException("Map key must be String!");
        }
        Iterator<?> keys = jsonObject.a();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, JsonReader2.read(jsonObject.a(key), arguments[1]));
        }
        return map;
    }

    @Override
    public final boolean supports(Class<?> object) {
        return Map.class.isAssignableFrom(object);
    }
}
