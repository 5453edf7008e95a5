/*
 * Callback reporting an error code plus any number of string results.
 */
package com.eltaria.ktv.protocol;

public interface ICommonResponseCallback {
    void onResponse(int errorCode, String... args);
}
