/*
 * Typed response callback that passes an error code, a message string and the data.
 */
package com.eltaria.ktv.protocol;

public interface IPostSDKRequestCallback<T> {
    void onResponse(int errorCode, String message, T data);
}
