/*
 * Stores a Date as its time value in milliseconds and rebuilds the Date from that Long.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateAdapter implements ReadAdapter, WriteAdapter {
    @Override
    public final Object toPlain(Object object) {
        Date date = (Date) object;
        return date.getTime();
    }

    @Override
    public final Object read(Object object, Type type) {
        // The input must be a Long, which is the type toPlain produces.
        return new Date((Long) object);
    }

    @Override
    public final boolean supports(Class<?> object) {
        return Date.class.isAssignableFrom(object);
    }
}
