/*
 * Converts any object into a map from field name to value, and builds an object from a b by
 * setting each declared field whose name it finds there. Both directions walk from the runtime
 * class up through its superclasses and stop at Object. Each field value is handed to JsonWriter2
 * or JsonReader2, which recurse back into their adapter lists. Because supports accepts every
 * class, both registries put this adapter last.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b;

public final class BeanAdapter implements ReadAdapter, WriteAdapter {
    @Override
    public final Object toPlain(Object object) {
        try {
            // TreeMap sorts the keys by field name, so the output does not follow declaration
            // order. Subclass fields are visited first, so a superclass field with the same name
            // later replaces the subclass entry.
            Map<String, Object> map = new TreeMap<String, Object>();
            Class<?> clazz = object.getClass();

            while (true) {
                Field[] fields = clazz.getDeclaredFields();
                if (clazz.equals(Object.class)) {
                    break;
                }
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        Object data;
                        // skip static fields and the outer-instance reference of inner classes
                        if (field == null || Modifier.isStatic(field.getModifiers())
                                || "this$0".equals(field.getName())) {
                            data = null;
                        } else {
                            boolean access = field.isAccessible();
                            field.setAccessible(true);
                            Object value = field.get(object);

                            if (value == null) {
                                data = null;
                            } else {
                                field.setAccessible(access);
                                data = JsonWriter2.toPlain(value);
                            }
                        }
                        // Fields whose value is null are left out of the map rather than written
                        // as null entries.
                        if (data != null) {
                            map.put(field.getName(), data);
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
            return map;
        } catch (Throwable thrown) {
            // Reflection failures such as IllegalAccessException propagate unwrapped through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object read(Object object, Type type) {
        try {
            Field[] fields;
            if (!object.getClass().equals(b.class)) {
                return null;
            }
            b jsonObject = (b) object;
            Class<?> clazz = (Class<?>) type;
            // Requires an accessible no-argument constructor; any field absent from the input
            // keeps the value that constructor gave it.
            Object instance = clazz.newInstance();

            while (!clazz.equals(Object.class)) {
                fields = clazz.getDeclaredFields();

                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        String name = field.getName();
                        Type fieldType = field.getGenericType();

                        if (jsonObject.b(name)) {
                            Object child;
                            field.setAccessible(true);
                            // The generic field type is passed on, so a List<Item> field has its
                            // elements read as Item.
                            child = JsonReader2.read(jsonObject.a(name), fieldType);
                            field.set(instance, child);
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
            return instance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean supports(Class<?> object) {
        return true;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable is rethrown as is;
        // writing throw at each call site lets the compiler see that the path ends.
        throw (T) thrown;
    }
}
