/*
 * Turns parsed input into objects of a requested type by asking the registered ReadAdapters in
 * turn; fromString first wraps JSON text in an a or a b. Adapters call back into read for nested
 * values, so every element, field and item follows the same lookup.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import com.bytedance.sdk.commonsdk.biz.proguard.types.TypeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonReader2 {
    /**
     * List order is priority: the first adapter whose supports accepts the raw class and whose
     * read returns non-null wins, and BeanAdapter, which accepts everything, has to stay last.
     */
    public static List<ReadAdapter> readers = new ArrayList<ReadAdapter>();

    static {
        readers.add(new IdentityAdapter());
        readers.add(new EnumAdapter2());
        readers.add(new DateAdapter());
        readers.add(new ReadWriteAdapter());
        readers.add(new SetAdapter());
        readers.add(new CollectionAdapter());
        readers.add(new ArrayAdapter());
        readers.add(new BeanAdapter());
    }

    @SuppressWarnings("unchecked")
    public static final <T> T read(Object object, Type type) {
        Class<?> subclass;
        subclass = TypeUtils.getRawClass(type);
        for (ReadAdapter reader : readers) {
            if (reader.supports(subclass)) {
                Object value = reader.read(object, type);
                if (value != null) {
                    return (T) value;
                }

            }
        }
        // Reached when no adapter produced a value, so the caller gets null instead of an
        // exception.
        return null;
    }

    public static final Object fromString(String jsonString, Type type) {
        if (jsonString == null || jsonString.length() == 0) {
            return null;
        }
        Object jsonElement;

        // Text wrapped in [] becomes an a and in {} a b; anything else is passed on as the
        // trimmed string.
        jsonString = jsonString.trim();
        if (jsonString.startsWith("[") && jsonString.endsWith("]")) {
            jsonElement = new a(jsonString);
        } else if (jsonString.startsWith("{") && jsonString.endsWith("}")) {
            jsonElement = new b(jsonString);
        } else {
            jsonElement = jsonString;
        }
        return read(jsonElement, type);
    }

    public JsonReader2() {
    }
}
