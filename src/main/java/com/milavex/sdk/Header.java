/*
 * Immutable name/value pair with value-based equality: equals compares both fields with
 * TextUtils.equals, and hashCode combines them as the name hash times 31 plus the value hash.
 */
package com.milavex.sdk;

import android.text.TextUtils;

/**
 * 一对键值对
 */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }


    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && Header.class == other.getClass()) {
            Header that = (Header) other;
            return !TextUtils.equals(this.name, that.name) ? false : TextUtils.equals(this.value, that.value);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Consistent with equals, since equal names and values give equal hashes.
        return this.name.hashCode() * 31 + this.value.hashCode();
    }

    public String toString() {
        return "Header[name=" + this.name + ",value=" + this.value + "]";
    }
}
