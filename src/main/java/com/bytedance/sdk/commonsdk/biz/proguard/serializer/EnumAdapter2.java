/*
 * Writes an enum constant as its name and reads a constant back by that name.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import java.lang.reflect.Type;

public final class EnumAdapter2 implements ReadAdapter, WriteAdapter {
    @SuppressWarnings("unchecked")
    @Override
    public final Object toPlain(Object object) {
        return ((Enum) object).name();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object read(Object object, Type type) {
        // valueOf throws IllegalArgumentException when the text matches no constant name, for
        // example when only the letter case differs.
        return Enum.valueOf((Class) type, object.toString());
    }

    @Override
    public final boolean supports(Class<?> object) {
        return Enum.class.isAssignableFrom(object);
    }
}
