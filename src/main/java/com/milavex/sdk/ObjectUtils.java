/*
 * Returns the first argument unless it is null, else the second, which may itself be null.
 */
package com.milavex.sdk;

public final class ObjectUtils {

    public static <T> T firstNonNull(T first, T second) {
        return first == null ? second : first;
    }
}
