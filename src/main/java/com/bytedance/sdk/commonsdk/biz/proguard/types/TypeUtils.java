package com.bytedance.sdk.commonsdk.biz.proguard.types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型工具
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    /**
     * Primitives, their boxes, String and Character pass through the JSON layer unchanged.
     */
    public static boolean isSimpleType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Boolean.class || type == Character.class
                || Number.class.isAssignableFrom(type);
    }

    /**
     * The class behind a type: a class itself, the raw class of a parameterized type, or the array
     * class of a generic array; anything else (type variables, wildcards) gives Object.
     */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            Class<?> component = getRawClass(((GenericArrayType) type).getGenericComponentType());
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        return Object.class;
    }
}
