/*
 * Reads an a into a HashSet, converting each item with the set's declared element type, or with
 * Object for a raw Set. It is registered only with JsonReader2, ahead of CollectionAdapter.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a;

public final class SetAdapter implements ReadAdapter {
    @Override
    public final boolean supports(Class<?> object) {
        return Set.class.isAssignableFrom(object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object read(Object object, Type type) {
        if (!object.getClass().equals(a.class)) {
            return null;
        }
        a jsonArray = (a) object;

        // Duplicate items collapse into one and input order is not kept.
        Collection<Object> object1 = new HashSet<Object>();

        Type itemType = null;

        if (type instanceof ParameterizedType) {
            itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            // A raw Set is accepted here, whereas CollectionAdapter rejects raw types.
            itemType = Object.class;
        }
        for (int i = 0; i < jsonArray.a(); i++) {
            Object value = JsonReader2.read(jsonArray.a(i), itemType);
            object1.add(value);
        }

        return object1;
    }
}
