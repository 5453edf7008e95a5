/*
 * Generic callback delivering an error code, a message and a typed payload.
 */
package com.eltaria.ktv.protocol;

public interface IAsyncPostCallback<T> {
    void onResponse(int errorCode, String message, T data);
}
