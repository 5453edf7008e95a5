/*
 * Holds either a value or the error from an operation.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

public class Result<T> {

    public final T data;
    public final Throwable throwable;

    public Result(T data, Throwable throwable) {
        this.data = data;
        this.throwable = throwable;
    }

    /**
     * Builds a result with null data, so callers must check isSuccess before reading data.
     */
    public static <T> Result<T> failure(Throwable throwable) {
        return new Result<>(null, throwable);
    }

    /**
     * Success depends only on throwable being null, so a result built with null data and null
     * throwable counts as successful.
     */
    public boolean isSuccess() {
        return throwable == null;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "{" +
                ", data=" + data +
                ", throwable=" + (throwable == null ? "null" : throwable.getMessage()) +
                '}';
    }

}
