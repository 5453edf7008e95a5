/*
 * Generic callback taking a value and a nullable Integer flag.
 */
package com.cyteno.dialog.picker;

public interface Callback<T> {

    void callback(T value,Integer flag);
}
