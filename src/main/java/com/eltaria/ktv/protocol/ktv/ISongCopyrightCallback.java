/*
 * Delivers an error code, song ids, and a thread-safe map from each id to an Integer.
 */
package com.eltaria.ktv.protocol.ktv;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface ISongCopyrightCallback<T> {
    void onSongCopyright(int errorCode, List<String> songIds, ConcurrentHashMap<String, Integer> copyrightMap);
}
