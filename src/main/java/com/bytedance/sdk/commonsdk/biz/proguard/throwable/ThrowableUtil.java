package com.bytedance.sdk.commonsdk.biz.proguard.throwable;

/**
 * @desc : Util class for throwable extraction.
 *
 */
public final class ThrowableUtil
{

    /**
     * Get the Throwable from a {@link ThrowableSource}.
     *
     * @param typedSource the source to read
     * @return the throwable.
     */
    public static Throwable getThrowable(ThrowableSource typedSource) {
        return typedSource.getThrowable();
    }
}
