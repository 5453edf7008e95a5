/*
 * Serializes an object to JSON text in two steps. toPlain reduces it through the registered
 * WriteAdapters to simple values, lists and maps. toJsonString then wraps the result in an a or a
 * b, or passes a simple value to b.c.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import com.bytedance.sdk.commonsdk.biz.proguard.types.TypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a;
import org.json.alipay.b;

public final class JsonWriter2 {
    /**
     * Unlike the reader list this has no SetAdapter, so sets are written by CollectionAdapter as
     * lists; order is priority, with BeanAdapter last.
     */
    public static List<WriteAdapter> writers = new ArrayList<WriteAdapter>();

    static {
        writers.add(new IdentityAdapter());
        writers.add(new EnumAdapter2());
        writers.add(new DateAdapter());
        writers.add(new ReadWriteAdapter());
        writers.add(new CollectionAdapter());
        writers.add(new ArrayAdapter());
        writers.add(new BeanAdapter());
    }

    public static String toJsonString(Object object) {
        if (object == null) {
            return null;
        }
        object = toPlain(object);

        if(TypeUtils.isSimpleType(object.getClass())) {
            String str = object.toString();
            return b.c(str);
        }else if (Collection.class.isAssignableFrom(object.getClass())) {
            // CollectionAdapter and ArrayAdapter both return an ArrayList, so this List cast holds
            // for their results.
            List<?> list = (List<?>) object;
            a array = new a(list);
            return array.toString();
        } else if (Map.class.isAssignableFrom(object.getClass())) {
            Map<?, ?> map = (Map<?, ?>) object;
            b obj = new b(map);
            return obj.toString();
        }
        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

    @SuppressWarnings("unchecked")
    public static Object toPlain(Object object) {
        if (object == null) {
            return null;
        }

        for (WriteAdapter writer : writers) {
            if (writer.supports(object.getClass())) {
                Object value = writer.toPlain(object);

                if (value != null) {
                    return value;
                }
            }
        }
        // Thrown only when no supporting writer returned a non-null result.
        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }
}
