/*
 * Interface for storing and fetching CacheValue objects by string key.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.r8;

import com.bytedance.sdk.commonsdk.biz.proguard.p8.CacheValue;

public interface KeyValueStore {
    void put(String k, CacheValue v);
    CacheValue get(String k);
}
