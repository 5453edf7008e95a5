package com.bytedance.sdk.commonsdk.biz.proguard.throwable;

public abstract class ThrowableSource
{

    /**
     * Returns the content of this {@code ThrowableSource} as a {@code Throwable}.
     *
     * @return the {@code ThrowableSource} as a {@code Throwable}
     */
    public abstract Throwable getThrowable();

}
