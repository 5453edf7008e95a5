/*
 * Delivers one asynchronous result, such as a scanned path or a loaded cover.
 */
package com.cyteno.media.scan;

/**
 * Google扫描 的callback
 */
public interface Callback<T> {

    void scanComplete(T t);

}
