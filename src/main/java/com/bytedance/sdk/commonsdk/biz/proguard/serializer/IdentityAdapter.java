/*
 * Passes values of any type that TypeUtils.isSimpleType accepts through unchanged, in both
 * directions.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import com.bytedance.sdk.commonsdk.biz.proguard.types.TypeUtils;

import java.lang.reflect.Type;

public final class IdentityAdapter implements ReadAdapter, WriteAdapter {
    @Override
    public final Object toPlain(Object object) {
        return object;
    }

    @Override
    public final Object read(Object object, Type type) {
        // No conversion takes place, so the input keeps its own runtime class even if that differs
        // from type.
        return object;
    }

    @Override
    public final boolean supports(Class<?> object) {
        return TypeUtils.isSimpleType(object);
    }
}
