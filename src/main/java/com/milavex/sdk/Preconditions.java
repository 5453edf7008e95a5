package com.milavex.sdk;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws NullPointerException when the value is null
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
