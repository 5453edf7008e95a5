/*
 * Writes any Iterable as a list and reads an a into a collection whose concrete class is chosen
 * from the requested type. Each item is read through JsonReader2 with the declared element type.
 * In JsonReader2 this adapter follows SetAdapter, so parameterized Set types are usually filled
 * there first.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import com.bytedance.sdk.commonsdk.biz.proguard.types.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.a;

public final class CollectionAdapter implements ReadAdapter, WriteAdapter {
    @Override
    public final Object toPlain(Object object) {
        List<Object> list = new ArrayList<Object>();
        Iterable<?> array = (Iterable<?>) object;

        for (Object item : array) {
            list.add(JsonWriter2.toPlain(item));
        }
        return list;
    }

    public static Collection<Object> createCollection(Class<?> rawType, Type type) {
        final Collection<Object> collection;
        // The branches test, in order, which concrete class can be assigned to rawType: Collection
        // or Set gets a HashSet, SortedSet a TreeSet, List an ArrayList, and any other class its
        // own no-argument constructor.
        if (rawType == AbstractCollection.class) {
            collection = new ArrayList<Object>();
        } else if (rawType.isAssignableFrom(HashSet.class)) {
            collection = new HashSet<Object>();
        } else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet<Object>();
        } else if (rawType.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet<Object>();
        } else if (rawType.isAssignableFrom(ArrayList.class)) {
            collection = new ArrayList<Object>();
        } else if (rawType.isAssignableFrom(EnumSet.class)) {
            // EnumSet.noneOf needs the enum class, which is taken from the first type argument.
            Type elementType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            @SuppressWarnings({"unchecked", "rawtypes"}) Collection tempcollection
                    = EnumSet.noneOf((Class) elementType);
            collection = tempcollection;
        } else {
            try {
                collection = (Collection<Object>) rawType.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + rawType.getName());
            }
        }
        return collection;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object read(Object object, Type type) {
        if (!object.getClass().equals(a.class)) {
            return null;
        }
        Class<?> filedType = TypeUtils.getRawClass(type);
        a jsonArray = (a) object;

        Collection<Object> object1 = createCollection(filedType, type);

        Type itemType = null;
        // Only a ParameterizedType supplies the element type, so a raw List.class is rejected
        // here; SetAdapter instead falls back to Object.
        if (type instanceof ParameterizedType) {
            itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }

        for (int i = 0; i < jsonArray.a(); i++) {
            // Items are added in input order; a HashSet target drops duplicates and a TreeSet
            // sorts them.
            Object value = JsonReader2.read(jsonArray.a(i), itemType);
            object1.add(value);
        }

        return object1;
    }

    @Override
    public final boolean supports(Class<?> object) {
        // Arrays and maps are not Collections, so they fall through to later adapters.
        return Collection.class.isAssignableFrom(object);
    }
}
