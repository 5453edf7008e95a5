/*
 * Turns object arrays into lists on write and rebuilds typed arrays from an a on read. Each
 * element is passed back through JsonWriter2 or JsonReader2, so nested values use the same adapter
 * lookup.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;

/**
 * Converts Java arrays to lists for writing and a values back to typed arrays.
 */
public final class ArrayAdapter implements ReadAdapter, WriteAdapter {
    @Override
    public final Object toPlain(Object object) {
        // Each element goes through JsonWriter2.toPlain, so nested arrays, beans and collections
        // become nested lists and maps; a null element stays null in the list.
        Object[] array = (Object[]) object;
        List<Object> list = new ArrayList<Object>();
        for (Object item : array) {
            list.add(JsonWriter2.toPlain(item));
        }
        return list;
    }
    @SuppressWarnings("unchecked")
    @Override
    public final Object read(Object object, Type type) {
        // Returning null lets JsonReader2 try the next adapter when the input is not an a.
        if (!object.getClass().equals(a.class)) {
            return null;
        }
        a jsonArray = (a) object;
        Class<?> jClazz;
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        } else {
            // Only a plain Class array type reaches this point; with String[].class the component
            // type is String, and every entry is then read through JsonReader2.read with
            // String.class.
            jClazz = ((Class<?>) type).getComponentType();
        }

        int size = jsonArray.a();

        Object array = Array.newInstance(jClazz, size);

        for (int i = 0; i < size; i++) {
            Object value = JsonReader2.read(jsonArray.a(i), jClazz);
            Array.set(array, i, value);
        }

        return array;
    }

    @Override
    public final boolean supports(Class<?> object) {
        return object.isArray();
    }
}
